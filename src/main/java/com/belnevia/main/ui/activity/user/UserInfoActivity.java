/*
 * Shows and edits the signed-in user's profile: account, nickname, gender, birthday and avatar. On
 * creation it fills fields from the locally stored login record, then, when the network is up,
 * fetches the server copy on a background task whose result arrives in showOnPost. The avatar path
 * runs from a popup to the camera or album, then to a crop screen answered with request code 300,
 * then to an upload whose callback sets aliimgurl. Saving first runs check, which also rewrites
 * the birthday as a dashed date, then sends the fields with the avatar URL; a non-empty reply
 * message writes nickname and logo back to local storage and closes the screen.
 */
package com.belnevia.main.ui.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.presistence.user.GetUserInfo;
import com.belnevia.main.presistence.user.GetUserInfoAction;
import com.belnevia.main.presistence.user.GetUserInfoModule;
import com.belnevia.main.presistence.user.SaveUserInfoAction;
import com.belnevia.main.presistence.user.SaveUserInfoModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.bitmapmanager.CropImage;
import com.belnevia.main.util.DataAndTimeUtils;
import com.belnevia.main.util.DateTimePickDialogUtil;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.FileUtil;
import com.belnevia.main.util.FileUtils;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.OssFileUploadsUtils;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserInfoActivity extends BaseActivity {

	RelativeLayout rl_userhead;
	RelativeLayout rl_useraccount;
	RelativeLayout rl_usernickname;
	RelativeLayout rl_usergender;
	RelativeLayout rl_userbirthday;
	TextView tv_useraccount;
	EditText tv_usernickname;
	TextView tv_usergender;
	TextView tv_userbirthday;
	ImageView iv_userhead;
	/**
	 * Filled by check just before saving; usergender is also set by the gender popup and by the
	 * server fetch, with "1" meaning male and "0" female.
	 */
	String useraccount;
	String usernick;
	String usergender;
	String userbirthday;
	SaveUserInfoModule usermodule;
	/**
	 * Remote avatar URL; it starts empty, so check refuses to save until the server fetch or a
	 * finished upload sets it.
	 */
	String aliimgurl="";
	/**
	 * Local JPEG path written before an upload; the album branch sets it, while the camera branch
	 * of commitImageToAliyun writes to whatever value it already holds.
	 */
	String storagepath;
	File fullFilename;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	/**
	 * Read by the camera branch of commitImageToAliyun as the photo file to decode.
	 */
	private static String picFileFullName;
	/**
	 * Set by takePicture to the file the camera writes; onActivityResult uses it to find the
	 * photo, or to delete it after a cancel or failure.
	 */
	private Uri imageUri;
	GetUserInfoModule getusermodule;
	/**
	 * The camera branch drops its last four characters, e.g. "a.jpg" becomes "a", to form the
	 * upload object name.
	 */
	String imagename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfoactivity);
		
		init();
	}

	private void init() {
		getusermodule=new GetUserInfoModule();
		usermodule = new SaveUserInfoModule();
		// The base class's right title button becomes the save button; its clicks reach onClick.
		tv_rightbutton.setVisibility(View.VISIBLE);
		tv_rightbutton.setText("保存");
		tv_rightbutton.setTextColor(getResources().getColor(R.color.gray));
		
		rl_userhead = (RelativeLayout) findViewById(R.id.rl_userhead);
		rl_useraccount = (RelativeLayout) findViewById(R.id.rl_useraccount);
		rl_usernickname = (RelativeLayout) findViewById(R.id.rl_usernickname);
		rl_usergender = (RelativeLayout) findViewById(R.id.rl_usergender);
		rl_userbirthday = (RelativeLayout) findViewById(R.id.rl_userbirthday);
		tv_useraccount = (TextView) findViewById(R.id.tv_useraccount);
		tv_usernickname = (EditText) findViewById(R.id.tv_usernickname);
		tv_usergender = (TextView) findViewById(R.id.tv_usergender);
		tv_userbirthday = (TextView) findViewById(R.id.tv_userbirthday);
		iv_userhead = (ImageView) findViewById(R.id.iv_userhead);


		rl_userhead.setOnClickListener(this);
		rl_usergender.setOnClickListener(this);
		rl_userbirthday.setOnClickListener(this);
		tv_rightbutton.setOnClickListener(this);

		tv_usernickname.setFilters(new InputFilter[] { Utils.filter });
		// Local values show first while the fetch runs; when offline, setDefaultValue simply runs
		// a second time.
		setDefaultValue();
		if (Utils.isNetworkConnect(this)) {
			getUser_2();
		}else {
			setDefaultValue();
		}

	}
	private void setDefaultValue() {
		SharePrefenceUtil su =new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		LoginModel loginmodel=su.getUserInfo();
		if (loginmodel!=null) {
			tv_useraccount.setText(loginmodel.getPhone());
			// Any sex value other than "1" is treated as "0"; nickname and birthday are filled
			// only by the server fetch.
			if (loginmodel.getSex().equals("1")) {
				usergender="1";
			}else {
				usergender="0";
			}
			if (!TextUtils.isEmpty(loginmodel.getLogo())) {
				MyApplication.imageLoader.displayImage(loginmodel.getLogo(), iv_userhead, DisplayOptionUtil.circleoptions);
			}
		}
	}
	private void getUser_2() {
		// The user id comes from the base class's getUserInfo; without one, only a generic error
		// toast is shown. This fetch uses the no-dialog thread, unlike saving.
		if(getUserInfo().getUserId() !=null){
			 GetUserInfoAction useraction = new GetUserInfoAction(getUserInfo().getUserId());
			Presistence presistence = new Presistence(this);
			startNoDialogThread(useraction, getusermodule, presistence);
		}else{
			showToast("出现错误");
		}
	}
	@Override
	public void onBackClick(View view) {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_rightbutton:
			if (check()) {
				saveUserInfo();
			}
			break;

		case R.id.rl_userhead:
			showPopwindow("head");
			break;

		case R.id.rl_usergender:
			showPopwindow("gender");
			break;
			
		case R.id.rl_userbirthday:
			// Today's "Y-M-D" string is split and rejoined with the 年/月/日 markers as the picker's
			// start value; the picker writes the chosen date into tv_userbirthday.
			String[] s=DataAndTimeUtils.getYMDCurrentTime().split("-");
			String initEndDateTime= s[0]+"年"+s[1]+"月"+s[2]+"日";
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					UserInfoActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(tv_userbirthday);
			break;

		default:
			break;
		}
	}
	@Override
	public void showOnPost() {
		// 显示结果
		super.showOnPost();
		// showOnPost serves both the fetch and the save; each module's isReturn flag tells which
		// finished, and it is cleared so a later callback does not apply the same result twice.
		if (getusermodule.isReturn) {
			getusermodule.isReturn=false;
			
			GetUserInfo getuserinfo = getusermodule.getuserinfo;
			if (getuserinfo!=null) {
				String birthday = getuserinfo.getBirthday();
				if (birthday!=null) {
					// A "Y-M-D" birthday becomes "Y年M月D日"; with fewer than three parts the field
					// is left as it was.
					String[] s = birthday.split("-");
					if (s.length>=3) {
						String b = s[0]+"年"+s[1]+"月"+s[2]+"日";
						tv_userbirthday.setText(b);
					}
				}
				
				
				String nickname = getuserinfo.getNickName();
				if (nickname!=null) {
					tv_usernickname.setText(nickname);
				}
				tv_useraccount.setText(getuserinfo.getPhone());
				usergender = getuserinfo.getSex();
				// A code other than "1" or "0" shows blank text, and check will then block saving
				// if the code is empty or null.
				tv_usergender.setText("1".equals(usergender) ? "男" : "0".equals(usergender) ? "女" : "");
				if (!TextUtils.isEmpty(getuserinfo.getLogo())) {
					MyApplication.imageLoader.displayImage(getuserinfo.getLogo(), iv_userhead, DisplayOptionUtil.circleoptions);
				}
				Utils.setEditTextCursor(tv_usernickname);
			
				// Keeping the server logo lets a save pass check without a new upload.
				aliimgurl=getuserinfo.getLogo();
			}
		}
		if (usermodule.isReturn) {
			usermodule.isReturn = false;
			// Success is judged only by a non-empty reply message; the local record gets the new
			// logo and nickname but not birthday or gender.
			if (!TextUtils.isEmpty(usermodule.msg)) {
				toast("保存成功");
				//存到本地
				SharePrefenceUtil usersp =new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
				LoginModel model = getUserInfo();
				model.setLogo(aliimgurl);
				model.setNickName(usernick);
				usersp.saveObject(SharePrefenceUtil.USERINFO, model);
				finish();
			}

		}
	}

	private void saveUserInfo() {
		if(getUserInfo().getUserId() !=null){
			SaveUserInfoAction useraction = new SaveUserInfoAction(
					userbirthday,aliimgurl,usernick,useraccount, usergender,getUserInfo().getUserId());
			Presistence presistence = new Presistence(this);
			startThread(useraction, usermodule, presistence);
		}else{
			showToast("出现错误");
		}
	}

	/**
	 * Checks run in order: avatar, nickname, birthday, gender; only the first failure is toasted
	 * and false is returned.
	 */
	private boolean check() {
		boolean isokg=false;
		useraccount = tv_useraccount.getText().toString().trim();
		usernick = tv_usernickname.getText().toString().trim();
		userbirthday = tv_userbirthday.getText().toString().trim();
		if(TextUtils.isEmpty(aliimgurl)){
			toast("请上传头像");
		}else if(TextUtils.isEmpty(usernick)){
			toast("您的昵称？");
		}else if(TextUtils.isEmpty(userbirthday)){
			toast("您的生日？");
		}else if(userbirthday.length()>=10){
			// Takes characters 0-3, 5-6 and 8-9, so "YYYY年MM月DD日" becomes "YYYY-MM-DD"; this
			// relies on two-digit month and day, and text shorter than 10 characters counts as
			// missing.
			userbirthday = userbirthday.substring(0,4)+"-"+userbirthday.substring(5,7)+"-"+userbirthday.substring(8,10);
			if(TextUtils.isEmpty(usergender)){
				toast("请选择性别？");
			}else{
				isokg=true;
			}
		}else{
			toast("您的生日？");
		}
		return isokg;
	}
	
	@SuppressLint("NewApi")
	private void commitImageToAliyun(Intent data,Bitmap sourceBitmap,String photofrom) {
	
		// The album branch takes the cropped bitmap from the intent's "data" extra rather than
		// sourceBitmap, writes it as JPEG quality 50 into the thumb folder, then uploads it.
		if (photofrom.equals(IConstants.IMAGE_PHOTOALBUM)) {
			FileOutputStream out = null;
			if (data!=null) {
				Bitmap bitmap = data.getParcelableExtra("data");
				File oldfile = new File(FileUtil.THUMB_PATH);
				if (!oldfile.exists()) {
					oldfile.mkdirs();
				}
				String fileName=FileUtils.getOssFileName(200,300);
				try {
					storagepath=FileUtil.THUMB_PATH+fileName;
					out = new FileOutputStream(new File(storagepath));
					boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					out.close();
					// A false result from compress is turned into an exception, so the catch block
					// runs and no upload is started.
					if (!written) {
						throw new IOException("compress returned false");
					}
					new OssFileUploadsUtils(getApplicationContext(),"example-image-bucket", 1, storagepath,fileName,"image"){
						@Override
						public void onSuccessResponse(String Path, String objectKey) {
							// The success callback stores the URL and posts the avatar refresh to
							// the view's thread.
							aliimgurl=Path;
							Log.i("阿里ssd："+aliimgurl);
							iv_userhead.post(new Runnable() {
								@Override
								public void run() {
									MyApplication.imageLoader.displayImage(aliimgurl, iv_userhead, DisplayOptionUtil.circleoptions);
								}
							});
						}
						@Override
						public void onProgressing(String objectKey, int byteCount, int totalSize) {
						}
						@Override
						public void onErrorResponse(String objectKey) {
						}
					};
				} catch (Exception e) {
					e.printStackTrace();
					if (out != null) {
						try {
							out.close();
						} catch (Exception ignored) {
						}
					}
				}

			}
		}else{
			// The camera branch decodes picFileFullName, writes it at JPEG quality 30 to
			// storagepath and uploads it; success only records the URL without refreshing the
			// image.
			Bitmap bitmap=BitmapFactory.decodeFile(picFileFullName);
			//拍照
			String fileName=imagename.substring(0,imagename.length()-4);
			try {
				FileOutputStream out = new FileOutputStream(new File(storagepath));
				boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
				out.close();
				if (!written) {
					throw new IOException("compress returned false");
				}
				 new OssFileUploadsUtils(getApplicationContext(),"example-image-bucket", 1, storagepath,fileName,"image"){
						@Override
						public void onSuccessResponse(String Path, String objectKey) {
							aliimgurl=Path;
							Log.i("阿里："+aliimgurl);
						}
						@Override
						public void onProgressing(String objectKey, int byteCount, int totalSize) {
						}
						@Override
						public void onErrorResponse(String objectKey) {
							Log.i("上传阿里云出错："+objectKey);
						}
					};
			} catch(Exception e){
				e.printStackTrace();
				Log.i("上传阿里云出错1："+e.getMessage());
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从相机返回的数据
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String path = FileUtil.getPath(this, imageUri);
				FileUtil.cropImageUri(this, path, 320,300);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// On cancel the file prepared by takePicture is deleted and imageUri is cleared,
				// so a later cancel does not touch it again.
				if (imageUri != null) {
					String path = FileUtil.getPath(this, imageUri);
					File file = new File(path);
					if (file.exists())
						file.delete();
					imageUri = null;
				}
				toast("取消拍照");
			} else {
				if (imageUri != null) {
					String path = FileUtil.getPath(this, imageUri);
					File file = new File(path);
					if (file.exists())
						file.delete();
					imageUri = null;
				}
				toast("拍照失败");
			}
		}
		// 从相册返回的数据
		if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
			// -1 is the value of RESULT_OK.
			if (resultCode == -1) {
				String path = FileUtil.getPath(this, data.getData());
				FileUtil.cropImageUri(this, path, 320,300);
			}
		}

		// Crops from both camera and album arrive here and all take the album branch, which reads
		// the bitmap again from the intent itself; the bundle values are only logged or kept
		// locally.
		if (requestCode == 300) {
			Bitmap bitmap = null;
			Log.i("requestCode == 300");
			if (data != null) {
				Bundle bundle = data.getExtras();
				String realPath;
				if (bundle != null) {
					realPath = bundle.getString("path");
					bitmap = bundle.getParcelable("data");
					Log.i(realPath);
				}
				commitImageToAliyun(data,bitmap,IConstants.IMAGE_PHOTOALBUM);
			}
		}

	}

	/**
	 * Builds a square crop request for CropImage: aspect 1:1, output outputSize by outputSize, and
	 * return-data set so the bitmap comes back in the result extras.
	 */
	public static void cropImageUri(Activity activity, String path,
			int outputSize, int requestCode) {
		Intent intent = new Intent(activity, CropImage.class);
		intent.setType("image/*");
		intent.putExtra("image-path", path);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null when the resolver cannot load the image.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bit = null;
		try {
			bit = MediaStore.Images.Media.getBitmap(this
					.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bit;
	}

	/**
	 * Reads the DATA column of the first row; any exception, including a missing row or column,
	 * falls back to the URI's path part.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}
	
	/**
	 * One popup layout serves both uses: for "head" its first two entries start the camera and the
	 * album, and for "gender" they are relabelled male and female with a cancel entry.
	 */
	private void showPopwindow(final String headorgender) {
		View inflate = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.poppupwindowlayout, null);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the popup is shown at the
		// bottom of the screen.
		final PopupWindow window = new PopupWindow(inflate, -1, -2);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(rl_userbirthday, Gravity.BOTTOM, 0, 0);

		TextView tv_camara = (TextView) inflate.findViewById(R.id.tv_paizhao);
		TextView tv_photo = (TextView) inflate.findViewById(R.id.tv_xiangce);
		TextView tv_back = (TextView) inflate.findViewById(R.id.tv_fanhui);
		TextView tv_title=(TextView) inflate.findViewById(R.id.tv_popupwindowtitle);
		if (headorgender.equals("gender")) {
			tv_title.setText("选择性别");
			tv_camara.setText("男");
			tv_photo.setText("女");
			tv_back.setText("取消");
		}
		tv_camara.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					if(headorgender.equals("gender")){
						tv_usergender.setText("男");
						usergender="1";
					}else{
						takePicture();
					}
				window.dismiss();
			}
		});
		tv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(headorgender.equals("gender")){
					tv_usergender.setText("女");
					usergender="0";
				}else{
					openAlbum();
				}
				window.dismiss();
			}
		});
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

	}
	
	/**
	 * Starts the camera with a URI from FileUtil, but unlike takePicture it does not keep that URI
	 * in imageUri.
	 */
	public void toCamara() {
		Uri mImageUri = FileUtil.generateImageUri();
		FileUtil.doTakePhoto(this, mImageUri,
				CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	public void openAlbum() {
		FileUtil.doChoicePhoto(this, 320,
				PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	
	/**
	 * Needs mounted external storage; otherwise it asks for a storage card. The photo file is
	 * named by the current time down to milliseconds, and its URI is kept in imageUri for
	 * onActivityResult.
	 */
	public void takePicture(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			FileUtil.getInstance();
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/belnevia/thumb/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss-SSS");
			File attachDir = new File(dir.getAbsolutePath()+"/"
					+ formatter.format(Calendar.getInstance().getTime())
					+ ".jpg");
			imageUri = Uri.fromFile(attachDir);
			 FileUtil.doTakePhoto(this, imageUri,
			 CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			toast("请插入存储卡");
		}
	}
}
