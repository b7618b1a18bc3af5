package com.belnevia.main.network;

/**
 * 上传文件的Http请求抽象类 (与AbsHttpsRequest的执行方式相同)
 */
public abstract class AbsIOHttpRequest extends AbsHttpsRequest {
}
