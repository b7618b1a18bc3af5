package com.belnevia.main.network;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.model.BaseModule;

/**
 * 接收网络消息的抽象类
 */
public abstract class AbsModule {
	// 返回数据
	protected Object result;
	// 返回json
	protected JSONObject backJson;
	// 状态
	public String status;
	public String type;
	public String msg;

	// 正常状态时提示消息
	public String message;


	// model类(T)
	public BaseModule  mInfo;
	// model列表类(List<T>)
	public Class<?> listCls;
	// model详情类(T)
	public Class<?> detailCls;

	/**
	 * 设置返回对象
	 * 
	 * @param result
	 */
	public void setMyObject(Object result) {
		// HttpTask stores the parsed response from the request here before calling parseData.
		// Subclasses cast it to a fastjson JSONObject.
		this.result = result;
	}

	/**
	 * 解析数据(在子类实现)
	 * 
	 * @throws Exception
	 * 
	 */
	public abstract void parseData() throws Exception;

	/**
	 * 设置model类
	 * 
	 * @param mclass
	 * @param lclass
	 */
	public void setClass(Class<?> mclass, Class<?> lclass) {
		// om的class
		this.detailCls = mclass;
		// om-list的class
		this.listCls = lclass;
	}
}
