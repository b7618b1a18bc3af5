// Stand-in for the chat service SDK's EMCallBack: the answer to a chat call (login, send, download).
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
