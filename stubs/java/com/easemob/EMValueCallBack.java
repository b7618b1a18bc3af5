// Stand-in for the chat service SDK's EMValueCallBack: the answer to a chat call that hands back a value.
package com.easemob;

public interface EMValueCallBack<T> {

	void onSuccess(T value);

	void onError(int error, String errorMsg);
}
