/*
 * Covers watching a live and a replay. watchTheLive creates the user and opens the live now on;
 * other tests then use the chat room through a relay standing in for a second viewer, following,
 * sharing, gifts paid in battery, the replay's cover and controls, and questions. popup reads the
 * latest popup the app showed, and picture compares two image views by their centre pixel. The
 * shared user field lets store checks follow the user each test created.
 */
package com.belnevia.main.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.zhibo.PlVideoViewActivity;
import com.belnevia.main.ui.activity.zhibo.QuestionsActivity;
import com.belnevia.main.ui.activity.zhibo.ZhiboHomeActivity;
import com.belnevia.main.util.play.PlayVideoActivity;
import com.belnevia.main.wxapi.WXPayEntryActivity;
import com.easemob.chat.EMChatManager;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.finalteam.loadingviewfinal.GridViewFinal;

import java.lang.reflect.Field;

/** Watching a live or a replay: details, chat room, follow, gifts, share, questions; audio classes. */
public class LiveWatchTest extends LiveTestCase {

	/**
	 * The user that watchTheLive or a test created, kept for store checks after the screen opens.
	 */
	private String user;

	/** The live on now (宝宝发烧怎么办, 王敏), opened from the hub's featured card. */
	private PlVideoViewActivity watchTheLive() {
		user = newUser();
		ZhiboHomeActivity hub = openHub();
		waitForText(hub, "宝宝发烧怎么办");
		// The featured card at the top of the first tab opens the live now on.
		shown(hub).findViewById(R.id.zhibo_top_img).performClick();
		return follow(hub, PlVideoViewActivity.class);
	}

	/** The content of the popup on screen. */
	private static View popup() {
		// Returns null unless the latest popup is still showing, so a dismissed popup reads as
		// none.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	@Test
	public void aLiveShowsItsDoctorAndChatAndTheUserFollowsAndShares() {
		final PlVideoViewActivity live = watchTheLive();
		View screen = live.getWindow().getDecorView();
		// The text dump ends the doctor's name with a line break; 328 comes from the seeded live's
		// details.
		assertTrue(texts(screen).contains("王敏\n"));
		assertTrue(texts(screen).contains("328"));

		// a second viewer in the room, through the chat relay
		relay("/chat/join", "user", "huser9", "room", "room_1");
		((EditText) live.findViewById(R.id.room_edit_id)).setText("医生好");
		// Sending shows the message in the room list at once, before the room join is confirmed.
		live.findViewById(R.id.room_huifu_btn).performClick();
		settle(50);
		assertTrue(texts(live.findViewById(R.id.room_list)).contains("医生好"));
		// The other viewer's message can only arrive once the chat client has joined the room.
		waitFor("the room joined", () -> EMChatManager.getInstance().getChatRoom("room_1") != null);
		relay("/chat/send", "from", "huser9", "to", "room_1", "chatType", "ChatRoom", "body", "{\"body\":\"我家也发烧\",\"nickName\":\"豆豆妈\"}");
		// Room messages carry a JSON body with the text and a nickname; the list shows the
		// nickname, a full-width colon, a line break, then the text.
		waitFor("the other viewer's message", () -> texts(live.findViewById(R.id.room_list)).endsWith("豆豆妈：\n我家也发烧\n"));
		// The relay's fetch proves that the user's own message reached the other viewer.
		assertTrue(relay("/chat/fetch", "user", "huser9").contains("医生好"));

		live.findViewById(R.id.zb_gz_btn).performClick();
		waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1001", store().followsOf(user).get(0).get("doctorId"));

		live.findViewById(R.id.zb_fx_btn).performClick();
		// The popup's first button shares, and the server records the share with live id 1.
		popup().findViewById(R.id.btn_take_photo).performClick();
		waitFor("the share", () -> !store().sharesOf(user).isEmpty());
		assertEquals("1", store().sharesOf(user).get(0).get("liveId"));
	}

	@Test
	public void aGiftIsPaidInBatteryAndWithoutEnoughTheUserIsSentToRecharge() {
		PlVideoViewActivity left = watchTheLive();
		// the user taps the gifts and leaves before they come: nothing opens over the closed screen
		left.findViewById(R.id.zb_sl_btn).performClick();
		// The screen finishes before the gift list arrives; the late reply must not open a popup
		// over the finished screen.
		left.finish();
		waitForReplies();
		assertNull(popup());
		// A new screen from the same intent, now with 5 batteries, exactly the price of the 锦旗
		// gift.
		final PlVideoViewActivity live = open(PlVideoViewActivity.class, left.getIntent());
		store().setBattery(user, 5);
		live.findViewById(R.id.zb_sl_btn).performClick();
		waitFor("the gifts", () -> popup() != null);
		GridView gifts = (GridView) popup().findViewById(R.id.recycler_popu_gift);
		tapRow(gifts, "锦旗");
		// Tapping a gift replaces the gift popup with a confirm popup that states the cost.
		View confirm = popup();
		assertEquals("锦旗将消耗您5个电池", ((TextView) confirm.findViewById(R.id.pay_info)).getText().toString());
		confirm.findViewById(R.id.pay_info_btn_confirm).performClick();
		// Paying 5 of 5 leaves 0, and the gift is announced in the room with the doctor's name.
		waitFor("the gift", () -> store().batteryOf(user) == 0);
		waitFor("the gift in the chat", () -> texts(live.findViewById(R.id.room_list)).contains("送给王敏锦旗"));

		// A second gift tapped with 0 batteries is refused with an alert whose positive button
		// leads to recharge.
		tapRow(gifts, "鲜花");
		confirm.findViewById(R.id.pay_info_btn_confirm).performClick();
		waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog noBattery = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(noBattery).getMessage().toString().contains("电池余额不足"));
		noBattery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(50);
		follow(live, WXPayEntryActivity.class);
		// The refused gift took nothing.
		assertEquals(0, store().batteryOf(user));
	}

	/** The colour at the middle of the picture an image view shows, once it shows one. */
	private static int picture(final ImageView view) {
		// Covers load asynchronously, so the wait ends when a bitmap is set; the centre pixel is
		// enough to tell whether two views show the same image.
		waitFor("a picture", () -> view.getDrawable() instanceof BitmapDrawable);
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aReplayOpensOnDemandWithItsCoverAndAnAudioClassPlaysInTheCoursePlayer() throws Exception {
		user = newUser();
		store().givePack(user, "p1");
		ZhiboHomeActivity hub = openHub();
		waitForText(hub, "儿童睡眠问题解析");
		GridViewFinal grid = (GridViewFinal) shown(hub).findViewById(R.id.grid_search_hotlabels);

		// The replay is built from the started intent through a controller, so its lifecycle can
		// be driven to destroy further down.
		tapRow(grid, "儿童过敏性鼻炎防治");
		ActivityController<PlVideoViewActivity> watching = Robolectric.buildActivity(PlVideoViewActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		PlVideoViewActivity replay = watching.get();
		// The replay's loading cover shows the same picture as its grid cell, compared by the
		// centre pixel.
		assertEquals(picture((ImageView) cell(grid, "儿童过敏性鼻炎防治").findViewById(R.id.item_zhibo_img)),
				picture((ImageView) replay.findViewById(R.id.img_loading)));
		assertEquals(View.VISIBLE, replay.findViewById(R.id.controller_bottom_layout).getVisibility());
		// The turn button starts on-demand playback.
		replay.findViewById(R.id.turn_button).performClick();
		assertTrue(((PLVideoView) replay.findViewById(R.id.VideoView)).isPlaying());
		// shared, then the keyboard opens and closes: the replay's controls come back
		replay.findViewById(R.id.zb_fx_btn).performClick();
		popup().findViewById(R.id.btn_take_photo).performClick();
		waitFor("the share", () -> !store().sharesOf(user).isEmpty());
		// Shrinking the content to half height and then restoring it imitates the keyboard opening
		// and closing; the bottom controls must be visible afterwards.
		View root = replay.findViewById(R.id.content);
		int bottom = root.getBottom();
		root.layout(root.getLeft(), root.getTop(), root.getRight(), bottom / 2);
		root.layout(root.getLeft(), root.getTop(), root.getRight(), bottom);
		assertEquals(View.VISIBLE, replay.findViewById(R.id.controller_bottom_layout).getVisibility());
		// the progress updates (message 2) end with the screen
		Field progress = PlVideoViewActivity.class.getDeclaredField("mHandlers");
		progress.setAccessible(true);
		watching.pause().stop().destroy();
		assertFalse(((Handler) progress.get(replay)).hasMessages(2));

		tapRow(grid, "儿童睡眠问题解析");
		// An audio class opens the course player, whose video path is the live's m3u8 media.
		PlayVideoActivity audio = follow(hub, PlayVideoActivity.class);
		assertTrue(shadowOf((VideoView) audio.findViewById(R.id.course_custom_videoplay)).getVideoPath()
				.endsWith("/media/live_5.m3u8"));
	}

	@Test
	public void questionsOnALiveAreListedAndAskedButNotEmpty() {
		PlVideoViewActivity live = watchTheLive();
		live.findViewById(R.id.zb_tw_btn).performClick();
		final QuestionsActivity questions = follow(live, QuestionsActivity.class);
		// The ask button opens the question field; a question of only spaces is refused on the
		// phone with a toast.
		questions.findViewById(R.id.btn_ask).performClick();
		EditText ask = (EditText) questions.findViewById(R.id.popu_ask_edit);
		ask.setText("  ");
		questions.findViewById(R.id.popu_ask_commit).performClick();
		assertEquals("请填写问题信息！", ShadowToast.getTextOfLatestToast());

		// A real question is sent and shows in the question list once the server answers, with a
		// success toast.
		ask.setText("宝宝烧到39度要去医院吗");
		questions.findViewById(R.id.popu_ask_commit).performClick();
		waitFor("the question", () -> texts(questions.findViewById(R.id.lv_questions)).contains("宝宝烧到39度要去医院吗"));
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
	}
}
