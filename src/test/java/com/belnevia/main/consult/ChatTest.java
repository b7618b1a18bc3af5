/*
 * Robolectric tests of the consultation chat, the messages tab, doctor evaluation and the
 * consultation records. Tests create a user, open a chat with a doctor id, and inject doctor or
 * admin messages by posting JSON bodies through the chat relay's "/chat/send". Each flow is
 * checked both on screen and in the store's consultation records: a status of "2" follows ending,
 * "3" an evaluation, and "4" the one-minute consult after a transfer. Controllers are paused,
 * stopped and restarted where a screen is left and returned to, so its return is exercised. The
 * private helpers at the end type and send text, end a chat, rate, and read the record list.
 */
package com.belnevia.main.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DescribeActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.evaluate.EvaluateActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.systemsetting.SystemMessageActivity;
import com.belnevia.main.ui.activity.user.ConsultRecordActivity;
import com.belnevia.main.ui.activity.vaccinemanager.VaccineManagerActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.CuizhenChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.FinishChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.activity.ChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.receiver.GCMPushBroadCast;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs 7-9: the consultation chat and the messages tab, evaluating the doctor, the consultation records. */
public class ChatTest extends ConsultTestCase {

	@Test
	public void theUserChatsEndsTheConsultationAndSharesItFromTheMessagesTab() {
		String userId = newUser(10);
		NotfinishChatActivity chat = chat("1002", "不爱吃饭");
		say(chat, "还要吃药吗");
		// The history ends with the description line followed by the user's message.
		assertTrue(rows(list(chat)).endsWith("病情描述:不爱吃饭\n我 还要吃药吗\n"));

		MainActivity main = messagesTab();
		// the doctor, the last message's time and text
		assertTrue(rows((ListView) main.findViewById(R.id.list)).matches("李静 \\d\\d-\\d\\d \\d\\d:\\d\\d 还要吃药吗\n"));
		// Reopening the row gives the still-open chat with its history.
		NotfinishChatActivity again = openRow(main, 0, NotfinishChatActivity.class).get();
		assertTrue(rows(list(again)).endsWith("我 还要吃药吗\n"));
		end(again);
		// Ending the consultation sets its status to "2".
		assertEquals("2", store().consultationsOf(userId).get(0).get("status"));

		ActivityController<FinishChatActivity> finished = openRow(messagesTab(), 0, FinishChatActivity.class);
		FinishChatActivity fin = finished.get();
		// A finished chat hides the input bar and shows the evaluate link.
		assertEquals(View.GONE, fin.ll_bottom.getVisibility());
		assertEquals(View.VISIBLE, fin.tv_evaluate.getVisibility());
		fin.findViewById(R.id.title_right_img_btn).performClick();
		tap("分享给微信好友");
		// back from WeChat
		finished.pause().stop().restart().resume();
		// The share is reported only after the screen comes back, so this waits until the store
		// marks it called.
		waitFor("the share reported", () -> "1".equals(store().sharesOf(userId).get(0).get("called")));
	}

	@Test
	public void theDoctorsMessagesArriveAndTheUserAgreesToTheirRequestToEnd() {
		String userId = newUser(10);
		DescribeActivity d = describe("1002");
		((EditText) d.findViewById(R.id.describe_edit)).setText("不爱吃饭");
		d.findViewById(R.id.baby_tj_next_btn).performClick();
		ActivityController<NotfinishChatActivity> open = start(d, NotfinishChatActivity.class);
		// The record id goes into each doctor message so that it is tied to this consultation.
		String recordId = (String) store().consultationsOf(userId).get(0).get("recordId");
		doctorSays(userId, "text", "多喝温水", recordId);
		waitFor("the doctor's text", () -> rows(list(open.get())).endsWith("李静 多喝温水\n"));

		// The chat is left before the messages tab opens, so the end request sent afterwards
		// counts as one unread message.
		open.pause().stop();
		MainActivity main = messagesTab();
		TextView badge = (TextView) main.findViewById(R.id.tv_unread);
		// No badge yet: the earlier text arrived while the chat was open.
		assertEquals(View.GONE, badge.getVisibility());
		doctorSays(userId, "close_d", "医生请求结束本次咨询", recordId);
		waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
		ListView list = (ListView) main.findViewById(R.id.list);
		// The row carries its own unread count of 1 as well.
		assertEquals("1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chathistory_unread)).getText().toString());

		NotfinishChatActivity chat = openRow(main, 0, NotfinishChatActivity.class).get();
		ListView messages = list(chat);
		// The request is the last message and carries an agree button.
		View request = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
		assertTrue(texts(request).endsWith("医生请求结束本次咨询\n同意结束咨询\n"));
		request.findViewById(R.id.tv_chat_agree).performClick();
		opened(chat, EvaluateActivity.class);
		assertEquals("2", store().consultationsOf(userId).get(0).get("status"));
		// Fetching the doctor's messages from the relay confirms that the agreement was sent back.
		waitFor("the agreement at the doctor", () -> relay("/chat/fetch", "user", "huser1002").contains("同意结束当前咨询"));
		// Opening the chat cleared the unread badge.
		assertEquals(View.GONE, ((TextView) messagesTab().findViewById(R.id.tv_unread)).getVisibility());
	}

	/** Doctor 1002 sends the user a message of this type about the consultation, through the chat relay. */
	private static void doctorSays(String userId, String type, String body, String recordId) {
		// The message type decides how the app handles it, and nickName is the name shown for the
		// doctor.
		relay("/chat/send", "from", "huser1002", "to", "huser" + userId, "chatType", "Chat", "body",
				"{\"type\":\"" + type + "\",\"body\":\"" + body + "\",\"nickName\":\"李静\",\"recordid\":\"" + recordId + "\"}");
	}

	@Test
	public void aDoctorsTransferShowsItsDialogDrawsNoRowAndTheOneMinuteConsultCancelsTheRecord() {
		String userId = newUser(10);
		NotfinishChatActivity chat = chat("1002", "不爱吃饭");
		String recordId = (String) store().consultationsOf(userId).get(0).get("recordId");
		// A transfer carries its text under "content" rather than "body".
		relay("/chat/send", "from", "huser1002", "to", "huser" + userId, "chatType", "Chat", "body",
				"{\"type\":\"zhuanzhen\",\"content\":\"李静医生建议转诊\",\"nickName\":\"李静\",\"recordid\":\"" + recordId + "\"}");
		waitFor("the transfer dialog", () -> shown("李静医生建议转诊") != null);
		// The transfer adds no row to the chat; only its dialog shows.
		assertTrue(rows(list(chat)).endsWith("病情描述:不爱吃饭\n"));
		tap("一分钟问诊");
		Intent doctor = opened(chat, DoctorInfoActivity.class).getIntent();
		// The doctor screen gets the same doctor and the old record id.
		assertEquals("1002 " + recordId, doctor.getStringExtra("doctorid") + " " + doctor.getStringExtra("oldRecordId"));
		// Taking the one-minute consult sets the old record's status to "4".
		assertEquals("4", store().consultationsOf(userId).get(0).get("status"));
	}

	@Test
	public void aVaccineReminderShowsItsDialogAndOpensTheBabysVaccineManager() {
		String userId = newUser(10);
		Object babyId = store().babiesOfUser(userId).get(0).get("id");
		MainActivity main = messagesTab();
		// An admin reminder names the baby by patientId, given as a bare JSON value.
		relay("/chat/send", "from", "admin", "to", "huser" + userId, "chatType", "Chat", "body",
				"{\"type\":\"yimiaotixing\",\"patientId\":" + babyId + ",\"name\":\"小明\",\"content\":\"小明该接种疫苗了\"}");
		waitFor("the reminder dialog", () -> shown("小明该接种疫苗了") != null);
		tap("前往查看");
		final VaccineManagerActivity manager = opened(main, VaccineManagerActivity.class);
		assertEquals(babyId, manager.getIntent().getStringExtra("babyId"));
		waitFor("the baby's vaccines", () -> "小明".equals(((TextView) manager.findViewById(R.id.baby_info)).getText().toString()));
	}

	@Test
	public void anOfflineTextPushPostsANotificationThatOpensTheAppAndAClassPushPostsNone() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push("{\"type\":\"class\",\"id\":\"7\"}");
		// A class push posts no notification, while a text push posts one with id 1.
		assertEquals(0, shadowOf(notifications).size());
		push("{\"type\":\"text\",\"body\":\"多喝温水\",\"recordid\":\"9\"}");
		assertEquals(1, shadowOf(notifications).size());
		Notification n = shadowOf(notifications).getNotification(1);
		assertEquals("多喝温水", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the notification's intent starts MainActivity.
		n.contentIntent.send();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** The push service hands an offline message to the app's push receiver. */
	private void push(String alert) {
		// The explicit component delivers straight to the app's push receiver, with the extras it
		// reads.
		app.sendBroadcast(new Intent().setComponent(new ComponentName(app, GCMPushBroadCast.class))
				.putExtra("alert", alert).putExtra("form", "huser1002").putExtra("to", "huser1"));
		// Lets the receiver run before the caller checks notifications.
		settle(0);
	}

	@Test
	public void aNewSystemMessageIsListedFromTheMessagesTabAndOpeningItClearsTheBadge() {
		newUser();
		store().addSystemMessage("六一活动", "六一期间咨询享八折。");
		// counted as unread, as its notice would have done
		app.getSharedPreferences(IConstants.NUM_UNREADSYSTEM, 0).edit().putInt(IConstants.NUM_UNREADSYSTEM, 1).commit();
		MainActivity main = messagesTab();
		TextView badge = (TextView) main.findViewById(R.id.tv_unread);
		// The badge shows the count stored under NUM_UNREADSYSTEM.
		assertEquals("1", badge.getText().toString());
		main.findViewById(R.id.rl_systemmessage).performClick();
		final ListView list = (ListView) follow(main, SystemMessageActivity.class).findViewById(R.id.systemlistview);
		waitFor("the system messages", () -> list.getAdapter() != null);
		// newest first: time, title, text
		assertTrue(rows(list).contains(" 六一活动 六一期间咨询享八折。\n2025-05-10 10:00:00 疫苗管家上线 "));
		settle(0);
		// Opening the list cleared the badge.
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void theUserEvaluatesTheDoctorAndTheFinishedChatShowsTheEvaluation() {
		String userId = newUser(10);
		final EvaluateActivity evaluate = end(chat("1005", "脸上起疹子"));
		// The evaluation screen shows the doctor's name and department, then a specialty.
		waitFor("the doctor", () -> texts(evaluate.getWindow().getDecorView()).contains("刘洋-西医儿科\n新生儿黄疸"));
		rate(evaluate, 5, 4, 4, "很耐心");
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> c = store().consultationsOf(userId).get(0);
		// After rating: status "3", the three stars 5, 4 and 4, and the text.
		assertEquals("3 5 4 4 很耐心", c.get("status") + " " + c.get("star1") + " " + c.get("star2") + " " + c.get("star3")
				+ " " + c.get("evalutionmsg"));

		FinishChatActivity fin = openRow(messagesTab(), 0, FinishChatActivity.class).get();
		assertEquals(View.VISIBLE, fin.ll_evaluateresult.getVisibility());
		assertEquals(View.GONE, fin.tv_evaluate.getVisibility());
		// Ratings read back as floats, so 5 shows as "5.0".
		assertEquals("5.0 4.0 4.0", stars(fin));
		assertTrue(texts(fin.ll_evaluateresult).endsWith("很耐心\n"));
	}

	@Test
	public void theRecordsFromTheMeTabOpenEachConsultationByItsState() {
		newUser(10);
		chat("1002", "不爱吃饭");
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_rb_d).performClick();
		pass(100);
		main.findViewById(R.id.my_zxjl_layout).performClick();
		ActivityController<ConsultRecordActivity> records = start(main, ConsultRecordActivity.class);
		ConsultRecordActivity r = records.get();
		// The first record shows the doctor and department.
		recordShows(r, "李静 中医儿科 ");
		assertTrue(rows((ListView) r.findViewById(R.id.myrecord)).contains(" 咨询中 大夫您好"));

		// open: its chat, where the user ends it
		recordButton(r, "继续咨询");
		// The records screen is stopped while the chat is in front and restarted afterwards, so it
		// returns showing the record's new button.
		records.pause().stop();
		end(opened(r, NotfinishChatActivity.class));
		records.restart().resume();
		// finished: the finished chat, where the user evaluates
		recordButton(r, "去评价");
		records.pause().stop();
		FinishChatActivity fin = opened(r, FinishChatActivity.class);
		fin.tv_evaluate.performClick();
		rate(opened(fin, EvaluateActivity.class), 3, 4, 5, "");
		records.restart().resume();
		// evaluated: the finished chat with the evaluation
		recordButton(r, "查看评价");
		fin = opened(r, FinishChatActivity.class);
		assertEquals(View.VISIBLE, fin.ll_evaluateresult.getVisibility());
		assertEquals("3.0 4.0 5.0", stars(fin));
		// the screen came back twice; a reload still shows the one record once
		app.sendBroadcast(new Intent("list_refreash"));
		settle(500);
		recordShows(r, "李静 中医儿科 ");
		// Splitting on the doctor's name gives 2 parts when the name occurs once, so the record is
		// listed once after the reload.
		assertEquals(2, rows((ListView) r.findViewById(R.id.myrecord)).split("李静").length);
	}

	@Test
	public void aFollowUpTakesFiveRepliesFromTheUser() {
		String userId = newUser(10);
		end(chat("1002", "不爱吃饭"));
		// the doctor asks to follow the consultation up
		store().setFeedbackStatus((String) store().consultationsOf(userId).get(0).get("recordId"), "2");
		CuizhenChatActivity followUp = openRow(messagesTab(), 0, CuizhenChatActivity.class).get();
		// A follow-up hides the end button.
		assertEquals(View.GONE, followUp.findViewById(R.id.tv_rightbutton).getVisibility());
		for (int i = 1; i <= 6; i++) {
			say(followUp, "第" + i + "次回复");
		}
		// Of six replies only five are kept; the sixth shows the limit toast.
		assertTrue(rows(list(followUp)).endsWith("我 第4次回复\n我 第5次回复\n"));
		assertEquals("用户最多只能回复5条随诊消息", ShadowToast.getTextOfLatestToast());
		say(followUp, "再问一句");
		// A further reply is refused as well.
		assertTrue(rows(list(followUp)).endsWith("我 第5次回复\n"));
	}

	@Test
	public void emptyTextIsNotSentAndAnEvaluationNeedsAllThreeRatings() {
		String userId = newUser(10);
		NotfinishChatActivity chat = chat("1002", "不爱吃饭");
		String before = rows(list(chat));
		say(chat, "");
		// Empty text leaves the history unchanged.
		assertEquals(before, rows(list(chat)));

		EvaluateActivity evaluate = end(chat);
		((RatingBar) evaluate.findViewById(R.id.rb1)).setRating(5);
		((RatingBar) evaluate.findViewById(R.id.rb2)).setRating(5);
		evaluate.findViewById(R.id.tv_pingjia).performClick();
		// With only two of the three ratings set, a toast refuses it, the status stays "2" and the
		// screen stays open.
		assertEquals("评分必须全选", ShadowToast.getTextOfLatestToast());
		settle(200);
		assertEquals("2", store().consultationsOf(userId).get(0).get("status"));
		assertFalse(evaluate.isFinishing());
	}

	private static ListView list(ChatActivity chat) {
		return (ListView) chat.findViewById(R.id.lv_chat);
	}

	private static void say(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	/** The user ends the consultation from the title bar: the evaluation screen. */
	private static EvaluateActivity end(ChatActivity chat) {
		chat.findViewById(R.id.tv_rightbutton).performClick();
		tap("结束咨询");
		return opened(chat, EvaluateActivity.class);
	}

	private static void rate(final EvaluateActivity evaluate, int s1, int s2, int s3, String text) {
		((RatingBar) evaluate.findViewById(R.id.rb1)).setRating(s1);
		((RatingBar) evaluate.findViewById(R.id.rb2)).setRating(s2);
		((RatingBar) evaluate.findViewById(R.id.rb3)).setRating(s3);
		((EditText) evaluate.findViewById(R.id.edittext)).setText(text);
		evaluate.findViewById(R.id.tv_pingjia).performClick();
		// The screen finishing marks the evaluation as saved.
		waitFor("the evaluation saved", () -> evaluate.isFinishing());
	}

	private static String stars(ChatActivity chat) {
		// The three stars read as floats joined by spaces, such as "3.0 4.0 5.0".
		return ((RatingBar) chat.findViewById(R.id.rb_chat_star1)).getRating() + " "
				+ ((RatingBar) chat.findViewById(R.id.rb_chat_star2)).getRating() + " "
				+ ((RatingBar) chat.findViewById(R.id.rb_chat_star3)).getRating();
	}

	private static void recordShows(final ConsultRecordActivity r, final String text) {
		// Waits for an adapter and for the list's text to start with the expected record.
		waitFor("the records", () -> ((ListView) r.findViewById(R.id.myrecord)).getAdapter() != null
				&& rows((ListView) r.findViewById(R.id.myrecord)).startsWith(text));
	}

	/** Taps the first record's button, once it shows this text. */
	private static void recordButton(final ConsultRecordActivity r, final String text) {
		final ListView list = (ListView) r.findViewById(R.id.myrecord);
		waitFor("the record's button " + text, () -> rows(list).contains(" " + text));
		// A fresh view for position 0 is taken from the adapter and its button clicked, once the
		// list shows the button's text.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_record_btn).performClick();
	}
}
