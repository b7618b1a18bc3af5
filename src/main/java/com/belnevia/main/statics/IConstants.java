/*
 * Holds the app's shared settings as mutable static fields: server address, chat id prefix, cache
 * keys, broadcast action names, a permission name and flags. addressIP is assigned from addressV2
 * once when the class initializes, so reassigning addressV2 later leaves addressIP at the old
 * value.
 */
package com.belnevia.main.statics;

/**
 * 常量
 */
public class IConstants {
	// 服务器地址 (系统属性 belnevia.server, 不带结尾的斜杠)
	public static String addressV2 = System.getProperty("belnevia.server", "http://127.0.0.1:8080");
	// 服务器地址IP
	public static String addressIP = addressV2;

	// 聊天用户id前缀
	public static String ChatUserPrefix = "huser";

	// 首页缓存的键 (文件 indexString)
	public static String indexgrid = "indexgrid";
	public static String indexlist = "indexlist";

	// 未读条数 (文件名与键相同)
	public static String NUM_UNREADSYSTEM = "num_unreadsystem";
	public static String NUM_UNREADMESSAGE = "num_unreadmessage";

	// 广播: 标题更新
	public static String titlename = "com.belnevia.main.titlename";
	// 广播: 未读条数
	public static String UNREAD_MESSAGE = "com.belnevia.main.unread_message";
	// 广播权限: 转诊和疫苗提醒只在本应用内收发 (清单中的签名级权限)
	public static String CHAT_NOTICE_PERMISSION = "com.belnevia.main.permission.CHAT_NOTICE";

	// 标题广播的来源
	public static int fragmentmiddle = 1;

	// 图片来自相册
	public static String IMAGE_PHOTOALBUM = "photoalbum";

	// 结束咨询的标记
	public static int inishf_zixun_flag = 0;

	// 环信是否已登录 (所有实例共用)
	private static boolean HUANXIN_ISLOGIN = false;

	public IConstants() {
	}

	public boolean isHUANXIN_ISLOGIN() {
		return HUANXIN_ISLOGIN;
	}

	/**
	 * Writes the static flag, so a call on any instance changes what every instance reads.
	 */
	public void setHUANXIN_ISLOGIN(boolean hUANXIN_ISLOGIN) {
		HUANXIN_ISLOGIN = hUANXIN_ISLOGIN;
	}
}
