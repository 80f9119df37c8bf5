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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimezo.sudizhushou.activity.HomeActivity;
import com.mimezo.sudizhushou.activity.NoticeDetailActivity;
import com.mimezo.sudizhushou.activity.ShowMapActivity;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.widget.RTPullListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The home tab: duty state, notices, current position, update offer and hotline. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * A new server for each test; tests edit its state() JSON to change later replies, and read it
	 * back to see what the app sent.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = AppRun.startServer();
		// Without this reset, a value left by an earlier test would leak in. home() also relies on
		// PHONE starting empty to tell that the update check has finished.
		App.PHONE = "";
		App.GPS = null;
	}

	@After
	public void tearDown() {
		// Runs even when a test fails mid-way. aReplyThatIsNoStateIsToastedAndChangesNothing
		// already stopped its server, so this is a second stop call.
		server.stop();
	}

	@Test
	public void stateButtonsSendTheStateAndTheLabelFollows() {
		HomeActivity home = home();
		assertTrue(AppRun.screen(home).contains("张师傅"));
		// The sample courier starts as 空闲, so the first press is a real change of state.
		assertEquals("空闲", label(home));
		press(home, R.id.btFire);
		assertEquals("紧急", label(home));
		// The new state must reach both the label and the courier's record on the server.
		assertEquals("紧急", sampleCourier(server).get("workState").getAsString());
		// The courier goes back to 空闲 first, because from 紧急 the off-duty button is refused, as
		// the next test shows.
		press(home, R.id.btLeisure);
		press(home, R.id.btOffDuty);
		assertEquals("下班", label(home));
		assertEquals("下班", sampleCourier(server).get("workState").getAsString());
	}

	@Test
	public void offDutyIsRefusedWhileBusyOrEmergency() {
		HomeActivity home = home();
		// These are the two states that forbid going off duty; each one is set and then tested in
		// turn.
		for (int busy : new int[] {R.id.btWhileTask, R.id.btFire}) {
			press(home, busy);
			// Whatever this press produced becomes the baseline that the refusal must leave
			// unchanged.
			String stored = label(home);
			// The newest dialog is kept so that a fresh 状态切换中 dialog would show up as a different
			// object.
			Dialog last = AppRun.latestDialog();
			// Clearing the toast makes the waitFor below end only on the toast that this click
			// causes.
			ShadowToast.reset();
			// Clicked directly rather than through press, because press would wait for a dialog
			// that never opens here.
			home.findViewById(R.id.btOffDuty).performClick();
			AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("繁忙或紧急状态下不能切换为下班状态", ShadowToast.getTextOfLatestToast());
			assertSame("no request, no 状态切换中 dialog", last, AppRun.latestDialog());
			assertEquals(stored, label(home));
			assertEquals(stored, sampleCourier(server).get("workState").getAsString());
		}
	}

	@Test
	public void aReplyThatIsNoStateIsToastedAndChangesNothing() {
		HomeActivity home = home();
		// With the stored password changed, the server rejects the session's credentials, so the
		// reply is an error and not a state.
		sampleCourier(server).addProperty("password", "changed");
		press(home, R.id.btFire);
		assertEquals("登录名或密码错误，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("空闲", label(home));
		assertEquals("空闲", sampleCourier(server).get("workState").getAsString());
		// With no server at all, the press gets no reply. Both the label and the session's own
		// state in App.getAuth keep 空闲.
		server.stop(); // no answer at all
		press(home, R.id.btFire);
		assertEquals("空闲", label(home));
		assertEquals("空闲", App.getAuth(home).getState());
	}

	@Test
	public void pullingTheNoticeListDownReloadsIt() {
		HomeActivity home = home();
		RTPullListView lv = home.findViewById(R.id.lv);
		TextView tip = lv.findViewById(R.id.head_tipsTextView);
		// Renaming the first notice on the server makes the reloaded list easy to tell apart from
		// the one already shown.
		server.state().getAsJsonArray("notices").get(0).getAsJsonObject().addProperty("title", "春节停运通知");
		// All three touch events share this down time. The drag goes from y 10 to y 400, a 390 px
		// pull, which is enough for the header to show 松开刷新.
		long t = SystemClock.uptimeMillis();
		// While the test holds this lock, the reload request is sent but cannot be answered. That
		// lets the test check the in-between states: the release prompt, the refreshing text and
		// the emptied list.
		synchronized (server.state()) { // the server's lock: the reply waits
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
			assertEquals("松开刷新", tip.getText().toString());
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
			assertEquals("正在刷新...", tip.getText().toString());
			// A count of 1 is the pull header alone, so the old notices are gone before the new
			// ones arrive.
			AppRun.waitFor(() -> lv.getCount() == 1); // the old notices are cleared and the list is told
			assertFalse(AppRun.screen(home).contains("年底高峰期派送安排"));
		}
		// The lock is released here, so the reply can come in and its success toast can appear.
		AppRun.waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		String shown = AppRun.screen(home);
		assertTrue(shown, shown.contains("春节停运通知") && !shown.contains("年底高峰期派送安排"));
		// After a successful refresh, the header goes back to its idle pull prompt.
		assertEquals("下拉刷新", tip.getText().toString());
	}

	@Test
	public void tappingANoticeOpensItsPage() {
		HomeActivity home = home();
		RTPullListView lv = home.findViewById(R.id.lv);
		// Row 0 is the pull header, so row i is notice i-1: the first row, and the last.
		for (int row = 1; row <= 2; row++) {
			// The view is null; the row number is passed as both the position and the id.
			lv.performItemClick(null, row, row);
			// AppRun.follow opens the activity that the click started, so each pass checks a new
			// detail screen and the last address loaded into its WebView.
			NoticeDetailActivity detail = AppRun.follow();
			WebView web = detail.findViewById(R.id.web);
			assertEquals(server.baseUrl() + "/Notice.aspx?id=" + row, shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void currentPositionShowsTheLastPosition() {
		HomeActivity home = home();
		// App.GPS is still null from setUp, so the map screen has no position to show.
		home.findViewById(R.id.btPatch).performClick();
		ShowMapActivity map = AppRun.follow();
		assertTrue(AppRun.screen(map).contains("暂无定位信息"));
		// GPS is one "longitude,latitude" string: 114.0579 is shown as 经度 and 22.5431 as 纬度.
		App.GPS = "114.0579,22.5431";
		home.findViewById(R.id.btPatch).performClick();
		map = AppRun.follow();
		String shown = AppRun.screen(map);
		assertTrue(shown, shown.contains("经度：114.0579") && shown.contains("纬度：22.5431"));
		// Tapping ly_out closes the map screen.
		map.findViewById(R.id.ly_out).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void aDifferentServerVersionOffersTheDownload() {
		// Set before home(), so the version check made while the tab starts already compares
		// against 1.1.
		server.state().getAsJsonObject("config").addProperty("AppVer", "1.1");
		HomeActivity home = home();
		// home() waits for PHONE to be filled, so by this point the offer dialog has already been
		// created.
		assertEquals("400-555-0199", App.PHONE);
		Dialog offer = AppRun.latestDialog();
		String shown = AppRun.screen(offer.getWindow().getDecorView());
		assertTrue(shown, offer.isShowing() && shown.contains("新版本") && shown.contains("1.1"));
		// btYes starts a view intent for the download address and closes the offer.
		offer.findViewById(R.id.btYes).performClick();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/download/sudizhushou.apk", view.getDataString());
		assertFalse(offer.isShowing());
	}

	@Test
	public void theSameVersionOffersNothing() {
		HomeActivity home = home();
		assertEquals("400-555-0199", App.PHONE);
		// Every dialog shown so far is checked, not only the latest, so an offer hidden behind a
		// later dialog would still fail the test.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(AppRun.screen(d.getWindow().getDecorView()).contains("新版本"));
		}
	}

	/**
	 * Logs in and returns the home tab once its notices and the update check (App.PHONE) are in,
	 * so no request of the tab's start is still under way when a test goes on.
	 */
	private HomeActivity home() {
		Activity tabs = AppRun.loginAsSample();
		// The tab host starts on the home tab, so its current local activity is the HomeActivity.
		HomeActivity home = (HomeActivity) ((TabActivity) tabs).getLocalActivityManager().getCurrentActivity();
		// Waits for a seeded notice title and for a non-empty PHONE. The empty PHONE set in setUp
		// is what makes the second condition meaningful.
		AppRun.waitFor(() -> AppRun.screen(home).contains("年底高峰期派送安排") && !App.PHONE.isEmpty());
		return home;
	}

	/** Presses a state button and waits for the 状态切换中 dialog to close. */
	private static void press(HomeActivity home, int button) {
		home.findViewById(button).performClick();
		// Taken right after the click and before any reply, so this is the switching dialog that
		// this press opened.
		Dialog tip = AppRun.latestDialog();
		AppRun.waitFor(() -> !tip.isShowing());
	}

	private static String label(HomeActivity home) {
		// The state label is tvState; tests compare it with the courier's workState on the server.
		return ((TextView) home.findViewById(R.id.tvState)).getText().toString();
	}
}
