package com.mimezo.sudizhushou;

import static com.mimezo.sudizhushou.AppRun.sampleCourier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimezo.sudizhushou.activity.FeedbackActivity;
import com.mimezo.sudizhushou.activity.LoginActivity;
import com.mimezo.sudizhushou.activity.ModifyPassActivity;
import com.mimezo.sudizhushou.activity.RecodeActivity;
import com.mimezo.sudizhushou.activity.YCBTabActivity;
import com.mimezo.sudizhushou.context.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The Bill tab (password, fund records) and the More tab (hotline, feedback, update). */
@RunWith(RobolectricTestRunner.class)
public class BillMoreTest {

	StandInServer server;
	Activity tabs;

	@Before
	public void setUp() {
		server = AppRun.startServer();
		tabs = AppRun.loginAsSample();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Checks a tab's radio button and taps a row of the tab's list. */
	void tapRow(int radio, int row) {
		((RadioButton) tabs.findViewById(radio)).setChecked(true);
		Activity tab = ((TabActivity) tabs).getCurrentActivity();
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		AppRun.waitFor(() -> lv.getChildCount() > row);
		lv.performItemClick(lv.getChildAt(row), row, row);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String dialogText() {
		return AppRun.screen(AppRun.latestDialog().getWindow().getDecorView());
	}

	@Test
	public void billRowsOpenPasswordAndRecords() {
		tapRow(R.id.radio_button2, 0);
		assertTrue(AppRun.follow() instanceof ModifyPassActivity);
		tapRow(R.id.radio_button2, 1);
		assertTrue(AppRun.follow() instanceof RecodeActivity);
	}

	@Test
	public void passwordChangeEndsSessionAndOnlyNewPasswordLogsIn() {
		tapRow(R.id.radio_button2, 0);
		Activity modify = AppRun.follow();
		type(modify, R.id.etOld, "123456");
		type(modify, R.id.etNew, "abc888");
		type(modify, R.id.etConfirm, "abc888");
		modify.findViewById(R.id.btSubmit).performClick();
		AppRun.waitFor(() -> "密码修改成功!".equals(toast()));
		Activity login = AppRun.follow();
		assertTrue(login instanceof LoginActivity);
		AppRun.login(login, "sz-zhang", "123456");
		AppRun.waitFor(() -> "密码或用户名错误!".equals(toast()));
		AppRun.login(login, "sz-zhang", "abc888");
		assertTrue(AppRun.follow() instanceof YCBTabActivity);
	}

	@Test
	public void passwordRulesRefuseBeforeSending() {
		tapRow(R.id.radio_button2, 0);
		Activity modify = AppRun.follow();
		String[][] cases = {{"123456", "", ""}, {"", "abc888", "abc888"}, {"123456", "abc888", "abc889"}};
		String[] says = {"请输入新密码!", "请输入旧密码!", "新密码和确认密码不一致!"};
		Dialog before = AppRun.latestDialog();
		for (int i = 0; i < cases.length; i++) {
			type(modify, R.id.etOld, cases[i][0]);
			type(modify, R.id.etNew, cases[i][1]);
			type(modify, R.id.etConfirm, cases[i][2]);
			modify.findViewById(R.id.btSubmit).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(says[i], toast());
			assertSame(before, AppRun.latestDialog());
			assertEquals("123456", sampleCourier(server).get("password").getAsString());
		}
		type(modify, R.id.etOld, "111111");
		type(modify, R.id.etNew, "abc888");
		type(modify, R.id.etConfirm, "abc888");
		modify.findViewById(R.id.btSubmit).performClick();
		AppRun.waitFor(() -> "密码修改失败!".equals(toast()));
		assertEquals("123456", sampleCourier(server).get("password").getAsString());
		assertFalse(modify.isFinishing());
	}

	@Test
	public void fundRecordsShowAndPullToRefreshReloads() {
		tapRow(R.id.radio_button2, 1);
		Activity records = AppRun.follow();
		ListView lv = (ListView) records.findViewById(R.id.lv);
		AppRun.waitFor(() -> AppRun.screen(records).contains("备注：订单SD20261212003提成"));
		assertEquals("100.00", ((TextView) records.findViewById(R.id.tv_money)).getText().toString());
		assertEquals(1 + 3, lv.getCount());
		synchronized (server.state()) { // the server's lock: the new record comes first, and the reply waits
			JsonObject fund = server.state().getAsJsonArray("funds").get(0).deepCopy().getAsJsonObject();
			fund.addProperty("keyNum", "F2004");
			fund.addProperty("remark", "月底奖励");
			JsonArray funds = new JsonArray();
			funds.add(fund);
			funds.addAll(server.state().getAsJsonArray("funds"));
			server.state().add("funds", funds);
			long t = SystemClock.uptimeMillis();
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 1500, 0));
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 1500, 0));
			AppRun.waitFor(() -> lv.getCount() == 1); // the old records are cleared and the list is told
			assertFalse(AppRun.screen(records).contains("备注：订单SD20261212003提成"));
		}
		AppRun.waitFor(() -> "刷新成功".equals(toast()));
		assertTrue(AppRun.screen(records).contains("备注：月底奖励"));
		assertEquals(1 + 4, lv.getCount());
	}

	@Test
	public void hotlineAsksAndDialsServerNumber() {
		AppRun.waitFor(() -> !App.PHONE.isEmpty());
		tapRow(R.id.radio_button3, 0);
		ListView lv = (ListView) ((TabActivity) tabs).getCurrentActivity().findViewById(R.id.lv);
		String[] rows = {"联系客服\n", "意见反馈\n", "版本升级\n(1.0)\n"};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], AppRun.screen(lv.getChildAt(i)));
		}
		assertTrue(dialogText().contains("是否呼叫 400-555-0199"));
		AppRun.confirm();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-555-0199", call.getDataString());
	}

	@Test
	public void feedbackIsSentWithVersionAndCloses() {
		tapRow(R.id.radio_button3, 1);
		Activity feedback = AppRun.follow();
		assertTrue(feedback instanceof FeedbackActivity);
		type(feedback, R.id.etRemark, "派单提示音太小");
		feedback.findViewById(R.id.btSubmit).performClick();
		AppRun.waitFor(() -> "提交成功".equals(toast()));
		assertTrue(feedback.isFinishing());
		JsonObject sent = server.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("派单提示音太小", sent.get("remark").getAsString());
		assertEquals("1.0", sent.get("ver").getAsString());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		tapRow(R.id.radio_button3, 1);
		Activity feedback = AppRun.follow();
		feedback.findViewById(R.id.btSubmit).performClick();
		AppRun.waitFor(() -> "请填写反馈意见".equals(toast()));
		assertEquals(0, server.state().getAsJsonArray("feedback").size());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void updateSaysLatestForSameVersionAndOffersDownloadForOther() {
		AppRun.waitFor(() -> !App.PHONE.isEmpty());
		tapRow(R.id.radio_button3, 2);
		AppRun.waitFor(() -> "当前已是最新版本".equals(toast()));
		assertFalse(AppRun.latestDialog().isShowing());
		synchronized (server.state()) {
			server.state().getAsJsonObject("config").addProperty("AppVer", "1.1");
		}
		tapRow(R.id.radio_button3, 2);
		AppRun.waitFor(() -> dialogText().contains("当前最新版本：1.1"));
		AppRun.confirm();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/download/sudizhushou.apk", view.getDataString());
	}
}
