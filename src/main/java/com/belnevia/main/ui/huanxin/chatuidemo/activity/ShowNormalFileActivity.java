/*
 * Downloads the file attached to a chat file message and hands it to another app to open. The
 * message body arrives as the "msgbody" Parcelable extra, and its remote URL is fetched to its
 * local path. Progress drives the progress bar. Success opens the file and closes the screen;
 * failure deletes the partial file, shows the error and closes too.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belnevia.main.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载文件并打开
 *
 */
public class ShowNormalFileActivity extends HXBaseActivity {

	private ProgressBar progressBar;
	/**
	 * Set to the body's local path before the download starts, so both the success and the error
	 * callbacks act on the same file.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		// The secret is sent under the share-secret key only when it is non-empty; otherwise the
		// header map stays empty.
		if(!TextUtils.isEmpty(messageBody.getSecret())){
			maps.put("share-secret", messageBody.getSecret());
		}
		// 下载文件
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// show success on UI and open file.
								FileUtils.openFile(file, ShowNormalFileActivity.this);
								finish();
							}
						});
					}

					@Override
					public void onProgress(final int progress, String status) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
                                // update progress in UI

								progressBar.setProgress(progress);
							}
						});
					}

					@Override
					public void onError(int error, final String msg) {
						// show download fail error on UI
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Removes any partial file the failed download left, so it is not
								// later opened as if it were complete.
								if (file != null && file.exists() && file.isFile())
									file.delete();

								Resources resources = getResources();
								String text = resources.getString(R.string.Failed_to_download_file);

								// The SDK's error text is appended straight after the localized
								// failure message.
								Toast.makeText(ShowNormalFileActivity.this, text + msg, Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}
				});
	}

}
