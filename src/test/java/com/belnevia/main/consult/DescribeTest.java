/*
 * Drives the illness description screen through the helpers inherited from ConsultTestCase,
 * checking what the fake server's store holds afterwards. The album is simulated by the Gallery
 * provider: gallery() writes JPEG files and puts their paths in the static Gallery.paths, which
 * query() reads. The camera is simulated by writing a JPEG at the path the app asked for and
 * delivering RESULT_OK. Around every screen that covers the description screen, the describing
 * controller is paused and stopped first, then restarted and resumed, so the screen goes through
 * the same steps as on a device.
 */
package com.belnevia.main.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belnevia.main.R;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DescribeActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.shequ.PhotoActivity;
import com.belnevia.main.ui.activity.shequ.SelectPhotoActivity;
import com.belnevia.main.ui.activity.user.BabyInfoActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Job 5: describing the illness (tags, text, photos from the album and the camera) before the chat. */
public class DescribeTest extends ConsultTestCase {

	@Test
	public void theDescriptionWithTagsTextAndPhotosIsSavedAndOpensTheChat() throws Exception {
		// A battery of 10 is enough to pay. describe() pays, picks the one baby and leaves the
		// description screen in describing.
		String userId = newUser(10);
		final DescribeActivity d = describe("1001");
		final ViewGroup tags = (ViewGroup) d.findViewById(R.id.rl_shop_color);
		// The tags arrive with the doctor's reply, so the test waits for all three before tapping
		// one.
		waitFor("the doctor's illness tags", () -> tags.getChildCount() == 3);
		assertTrue(texts(d.getWindow().getDecorView()).contains("王敏\n您好，我是王敏医生"));
		// Each tapped tag appends its label and a comma to the text box, so two taps give the
		// "发热,反复发热," checked below.
		tags.getChildAt(0).performClick();
		((ViewGroup) d.findViewById(R.id.flow_layout)).getChildAt(2).performClick();
		EditText text = (EditText) d.findViewById(R.id.describe_edit);
		assertEquals("发热,反复发热,", text.getText().toString());
		text.append("烧了两天");

		// The grid holds one cell per photo plus a trailing add cell, so a count of 3 means two
		// photos.
		final GridView grid = (GridView) d.findViewById(R.id.noScrollgridview);
		album(d, 2);
		waitFor("two photos and the add cell", () -> grid.getAdapter().getCount() == 3);
		// After two photos, position 2 is the add cell, which offers the album or the camera.
		grid.performItemClick(null, 2, 2);
		tap("拍照");
		// The screen is stopped before the camera's result arrives, as on a device, and its
		// restart lets it pick up the new photo.
		describing.pause().stop();
		Intent camera = shadowOf(d).getNextStartedActivity();
		// The app reads the picture from the file it named in EXTRA_OUTPUT, so a real JPEG is
		// written there.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The result carries no data Intent, so the app can only use the path it chose itself.
		shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
		describing.restart().resume();
		waitFor("three photos", () -> grid.getAdapter().getCount() == 4);
		// the user looks at the second photo and takes it out
		grid.performItemClick(null, 1, 1);
		describing.pause().stop();
		PhotoActivity photo = opened(d, PhotoActivity.class);
		// Position 1 of three photos is shown as "2/3".
		assertTrue(texts(photo.getWindow().getDecorView()).startsWith("2/3"));
		photo.findViewById(R.id.photo_delete).performClick();
		photo.findViewById(R.id.photo_finish).performClick();
		describing.restart().resume();
		// One photo deleted in the viewer leaves two photos and the add cell.
		waitFor("two photos left", () -> grid.getAdapter().getCount() == 3);

		d.findViewById(R.id.baby_tj_next_btn).performClick();
		NotfinishChatActivity chat = opened(d, NotfinishChatActivity.class);
		// The user's only consultation, created by the tap above.
		Map<String, Object> c = store().consultationsOf(userId).get(0);
		// The saved description is the baby's line, a newline, then "病情描述:" and the typed text.
		assertTrue(((String) c.get("desc")).startsWith("大夫您好,我的宝宝:小明,男,"));
		assertTrue(((String) c.get("desc")).endsWith("\n病情描述:发热,反复发热,烧了两天"));
		// The upload addresses are joined with commas, with none after the last.
		String[] urls = ((String) c.get("imgUrl")).split(",");
		assertEquals(2, urls.length);
		assertFalse(((String) c.get("imgUrl")).endsWith(","));
		// the uploads run side by side, so their addresses come in the order they finish
		assertTrue(c.get("imgUrl").toString().contains("/oss/dabaidoctor-image/p1("));
		// The fake storage kept the uploaded file under the same key that appears in the address.
		assertTrue(store().file("dabaidoctor-image/p1") != null);
		// the description, then one picture message per photo
		String shown = rows((ListView) chat.findViewById(R.id.lv_chat));
		// rows() gives one line per chat row: the description, then one row per picture showing
		// the sender "我".
		assertTrue(shown.endsWith("病情描述:发热,反复发热,烧了两天\n我\n我\n"));
	}

	@Test
	public void anEmptyDescriptionStillOpensTheChatAndTheNextDescriptionStartsWithoutPhotos() throws Exception {
		String userId = newUser(10);
		DescribeActivity d = describe("1002");
		album(d, 1);
		final GridView grid = (GridView) d.findViewById(R.id.noScrollgridview);
		// One photo plus the add cell.
		waitFor("the photo", () -> grid.getAdapter().getCount() == 2);
		// the upload fails (the storage answers 404): the wait ends with a message and the user taps again
		String online = IConstants.addressV2;
		// IConstants.addressV2 is a static field shared by the whole run. It is pointed at a path
		// the fake server does not serve, and restored in finally so that the retry and later
		// tests reach the working server.
		IConstants.addressV2 = server().url() + "/offline";
		try {
			d.findViewById(R.id.baby_tj_next_btn).performClick();
			waitFor("the failed upload", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			IConstants.addressV2 = online;
		}
		// After the failure, the waiting dialog is closed and the screen can be used again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the screen does not check the text: the record is saved with the baby's line alone
		d.findViewById(R.id.baby_tj_next_btn).performClick();
		opened(d, NotfinishChatActivity.class);
		assertTrue(((String) store().consultationsOf(userId).get(0).get("desc")).endsWith("\n病情描述:"));
		// describe() replaces describing, so the first screen is destroyed here, and the @After
		// step only deals with the second one.
		describing.pause().stop().destroy();

		d = describe("1005");
		final GridView next = (GridView) d.findViewById(R.id.noScrollgridview);
		// Only the add cell: photos from the earlier description do not carry over.
		assertEquals(1, next.getAdapter().getCount());
		album(d, 1);
		waitFor("the new photo", () -> next.getAdapter().getCount() == 2);
	}

	@Test
	public void withoutABabyTheUserAddsOneFromTheListAndThePaidConsultationGoesOnInItsChat() {
		// A user is built by hand because newUser() always adds a baby.
		String phone = newPhone();
		String userId = store().addUser(phone, "123456");
		store().setBattery(userId, 10);
		logIn(phone, "123456");
		BabyListActivity babies = babies("1001");
		babies.findViewById(R.id.baby_tj_add_btn).performClick();
		BabyInfoActivity add = follow(babies, BabyInfoActivity.class);
		// The baby form opened from the list's add button hides the next button.
		assertEquals(View.GONE, add.findViewById(R.id.baby_tj_next_btn).getVisibility());
		fill(add, "豆豆", 2, R.id.tv_babyfemale);
		save(add);
		assertEquals("豆豆", store().babiesOfUser(userId).get(0).get("nickname"));
		// the consultation was paid: the doctor's consult button goes back into its chat
		DoctorInfoActivity info = doctorPage("1001");
		info.findViewById(R.id.btn_docinfo_consult).performClick();
		opened(info, NotfinishChatActivity.class);
		assertEquals(1, store().consultationsOf(userId).size());
	}

	/** The device's album holds n pictures, p1.jpg to pn.jpg. */
	public static void gallery(int n) throws Exception {
		// Gallery.query reads this static array, so it must be filled before the provider is
		// queried.
		Gallery.paths = new String[n];
		for (int i = 0; i < n; i++) {
			Gallery.paths[i] = picture(new File(Environment.getExternalStorageDirectory(), "p" + (i + 1) + ".jpg")).getPath();
		}
		// Registers the provider under the "media" authority that MediaStore content URIs use, so
		// the app's album queries reach it.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/** The user adds the album's first n pictures. */
	private void album(DescribeActivity d, int n) throws Exception {
		// Each call replaces the album, so album(d, 1) offers only p1.jpg.
		gallery(n);
		((GridView) d.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		tap("相册");
		describing.pause().stop();
		SelectPhotoActivity pick = opened(d, SelectPhotoActivity.class);
		GridView pictures = (GridView) pick.findViewById(R.id.select_photo_grid);
		for (int i = 0; i < n; i++) {
			pictures.performItemClick(null, i, i);
		}
		pick.findViewById(R.id.select_photo_finish).performClick();
		describing.restart().resume();
	}

	/**
	 * A 64×48 bitmap saved as a JPEG at quality 80 gives a small file that decodes as an image.
	 */
	private static File picture(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return f;
	}

	/** The device's picture store, holding the given files. */
	public static class Gallery extends ContentProvider {
		static String[] paths;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MatrixCursor rejects a row whose length differs from the column count, so the
			// caller's projection must list exactly two columns: an id, then the file path.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < paths.length; i++) {
				// The selection and sort order are ignored, so every picture is returned in index
				// order.
				c.addRow(new Object[]{String.valueOf(i), paths[i]});
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes change nothing and report no rows or URI.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
