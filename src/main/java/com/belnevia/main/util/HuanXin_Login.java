/*
 * Wraps Easemob chat login, logout and conversation handling behind the HUANXINTAG switch.
 * huanXinLogin adds IConstants.ChatUserPrefix to the name and validates input with check, then
 * logs in asynchronously. On success it stores the credentials in MyApplication and calls
 * WXConfirmSuccess.launchRecharge. It then loads local groups and conversations, updates the push
 * nickname and sets the login flag in IConstants. Login errors are only logged.
 */
package com.belnevia.main.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.wxapi.WXConfirmSuccess;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

public class HuanXin_Login {

    /**
     * When false, login, conversation deletion and logout are skipped.
     */
    private static boolean HUANXINTAG = true;

	/**
	 * 此处为环信聊天引导登录
	 * @param context
	 * @param Username
	 * @param currentPassword
	 */
	public static void huanXinLogin(final Context context,final String Username,final String currentPassword) {

		if(HUANXINTAG) {

			final String currentUsername = IConstants.ChatUserPrefix + Username;

			// check is given the prefixed name, so an empty Username can still pass the name test
			// when the prefix is not empty.
			if (check(context,currentUsername, currentPassword)) {

				Log.i("环信登录账号：" + currentUsername);

				EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {

						MyApplication.getApplicationInstance().setUserName(currentUsername);
						MyApplication.getApplicationInstance().setPassword(currentPassword);

						WXConfirmSuccess.launchRecharge(context, Username);

						// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
						// ** manually load all local groups and
						// conversations in case we are auto login
						try {
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
						} catch (Exception e) {
							e.printStackTrace();
							// Returning here skips the nickname update and the login flag, but the
							// credentials and the launchRecharge call have already happened.
							return;
						}

						// 更新当前用户的nickname 此方法的作用是在ios离线推送时能够显示用户nick
						EMChatManager.getInstance().updateCurrentUserNick(
								MyApplication.currentUserNick.trim());

						// Runs last, so the flag is set only after groups and conversations loaded
						// and the nickname was updated.
						new IConstants().setHUANXIN_ISLOGIN(true);

					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(final int code, final String message) {
						// Only logs; there is no retry, and the login flag is left unchanged.
						Log.i("服务器连接失败：" + message);
					}
				});
			}
		}
		else{

			Log.i("HuanXin not login,please open the switch");

		}
	}

	/**
	 * 验证是否登录识别
	 * @param context
	 * @param currentUsername
	 * @param currentPassword
	 * @return
     */
	public static boolean check(Context context,String currentUsername, String currentPassword) {

		boolean cantag = false;
		// The network is tested first, so an offline user sees only the network toast even when
		// the name is empty too.
		if (!NetUtil.hasNetwork(context)) {
			Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return cantag;
		}
		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(context, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return cantag;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			// An empty password fails without a toast, unlike the other two checks.
			return cantag;
		}
		cantag = true;

		return cantag;
	}

	public static void startHuanXinChatFromBelneViaDoctor(Context context){

		if(!HUANXINTAG){
			Log.i("HuanXin Can not start,please open the switch");
		}


	}

	public static void reLogin(Context context){

	}

	/**
	 *	删除所有会话消息
	 */
	public static void deleteAllConversation(){

		if(HUANXINTAG) {

			EMChatManager.getInstance().deleteAllConversation();

		}


	}

	/**
	 *  开启软件从db中load
     */
	public static void loadAllConversationFromDB(){

		// Unlike the other SDK calls here, this one runs whatever HUANXINTAG holds.
		EMChatManager.getInstance().loadAllConversations();

	}

	/**
	 *  退出环信登录
	 */
	public static void exitHuanXin(){

		if(HUANXINTAG) {

			EMChatManager.getInstance().logout();

		}

	}




}
