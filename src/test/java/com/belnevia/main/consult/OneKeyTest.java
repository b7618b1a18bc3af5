package com.belnevia.main.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.doclist.YijianhujiaoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 6: the one-key consultation and the home tab's one-minute consultation. */
public class OneKeyTest extends ConsultTestCase {

	@Test
	public void aSymptomGetsADoctorAndTheOneMinuteConsultationThenResumesIt() {
		String userId = newUser(10);
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		// nothing open yet: the one-minute consultation shows the doctor on duty
		main.findViewById(R.id.tag_yifenzhongjiuzhen).performClick();
		DoctorInfoActivity duty = opened(main, DoctorInfoActivity.class);
		assertEquals("1001", duty.getIntent().getStringExtra("doctorid"));
		assertTrue(texts(duty.getWindow().getDecorView()).startsWith("一分钟问诊"));

		main.findViewById(R.id.home_right_yjhj_bt).performClick();
		YijianhujiaoActivity oneKey = opened(main, YijianhujiaoActivity.class);
		fever(oneKey);
		waitFor("the allotted doctor", () -> shown("确定") != null);
		// the server allots the least busy fever doctor (王敏 or 刘洋); the dialog names him and his price
		Matcher allotted = Pattern.compile("(王敏-西医儿科|刘洋-西医儿科)\n.+\n本次咨询需消耗(\\d)个电池，您当前有10个电池")
				.matcher(texts(shown("确定").getRootView()));
		assertTrue(allotted.find());
		tap("确定");
		// the chat opens, and the baby list on top of it to describe the illness
		BabyListActivity babies = opened(oneKey, BabyListActivity.class);
		NotfinishChatActivity chat = opened(oneKey, NotfinishChatActivity.class);
		Map<String, Object> c = store().consultationsOf(userId).get(0);
		assertEquals(c.get("recordId"), babies.getIntent().getStringExtra("recoridid"));
		assertEquals("yj|" + c.get("recordId"), c.get("source") + "|" + chat.mDoctorToRecordid);
		assertEquals(10 - Integer.parseInt(allotted.group(2)), store().batteryOf(userId));

		// the open one-key consultation: the centre button goes back to its chat
		oneKey.findViewById(R.id.centerActionButton).performClick();
		assertEquals(c.get("recordId"), opened(oneKey, NotfinishChatActivity.class).mDoctorToRecordid);
		// the one-minute consultation resumes it too when the doctor on duty (王敏) is the one allotted
		main.findViewById(R.id.tag_yifenzhongjiuzhen).performClick();
		if (allotted.group(1).startsWith("王敏")) {
			assertEquals(c.get("recordId"), opened(main, NotfinishChatActivity.class).mDoctorToRecordid);
		} else {
			assertEquals("1001", opened(main, DoctorInfoActivity.class).getIntent().getStringExtra("doctorid"));
		}
	}

	@Test
	public void withTooLittleBatteryTheOneKeyConsultationAsksToRechargeAndOpensNothing() {
		String userId = newUser(1);
		YijianhujiaoActivity oneKey = open(YijianhujiaoActivity.class, new Intent(app, YijianhujiaoActivity.class));
		fever(oneKey);
		tap("充值");
		assertEquals(WXPayEntryActivity.class.getName(),
				shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName());
		assertTrue(store().consultationsOf(userId).isEmpty());
		assertEquals(1, store().batteryOf(userId));
	}

	/** The centre button opens the symptom menu; the user taps fever. */
	private static void fever(YijianhujiaoActivity oneKey) {
		oneKey.findViewById(R.id.centerActionButton).performClick();
		final ViewGroup content = (ViewGroup) oneKey.findViewById(android.R.id.content);
		waitFor("the symptom menu", () -> content.getChildCount() == 9);
		pass(1200);
		// a second tap within a second (Utils.isFastClick, on the real clock) is ignored
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		content.getChildAt(1).performClick();
	}
}
