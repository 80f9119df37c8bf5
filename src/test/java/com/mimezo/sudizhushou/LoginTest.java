package com.mimezo.sudizhushou;

import static com.mimezo.sudizhushou.AppRun.sampleCourier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mimezo.sudizhushou.activity.LoginActivity;
import com.mimezo.sudizhushou.activity.NetworkGpsError;
import com.mimezo.sudizhushou.activity.YCBTabActivity;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.service.DiDaJiaService;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	StandInServer server;
	App app;

	@Before
	public void setUp() {
		server = AppRun.startServer();
		app = (App) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logsInStartsTheServiceAndRemembersThePassword() {
		Activity login = AppRun.launch();
		// Remember is ticked before logging in, which is why the second launch comes up
		// pre-filled.
		login.findViewById(R.id.layoutRemeber).performClick();
		AppRun.login(login, "sz-zhang", "123456");
		Activity tabs = AppRun.follow();

		assertTrue(tabs instanceof YCBTabActivity);
		assertTrue(login.isFinishing());
		assertEquals(DiDaJiaService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		AppRun.waitFor(() -> AppRun.screen(tabs).contains("张师傅"));
		// The entered "sz-zhang" is stored as the username "zhang": the part before the dash is
		// dropped.
		assertEquals("zhang", App.getUsername(app));

		Activity again = AppRun.launch();
		assertEquals("sz-zhang", ((EditText) again.findViewById(R.id.etNumber)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
	}

	@Test
	public void refusesABadAccountOrPassword() {
		Activity login = AppRun.launch();
		// A name without a dash-separated prefix is refused at once; the toast is read without
		// waiting.
		AppRun.login(login, "zhang", "123456");
		assertEquals("用户名错误", ShadowToast.getTextOfLatestToast());

		// This name has the right shape, so a request goes out under a progress dialog. The same
		// toast follows once that dialog closes.
		AppRun.login(login, "gz-zhang", "123456");
		AppRun.waitFor(() -> !AppRun.latestDialog().isShowing());
		assertEquals("用户名错误", ShadowToast.getTextOfLatestToast());

		AppRun.login(login, "sz-zhang", "000000");
		AppRun.waitFor(() -> "密码或用户名错误!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// None of the three attempts started an activity.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lostNetworkOpensTheErrorScreenUntilTheNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored; a null active network is how the
		// shadow reports no connection.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AppRun.login(AppRun.launch(), "sz-zhang", "123456");
		Activity error = AppRun.follow();
		assertTrue(error instanceof NetworkGpsError);
		assertTrue(AppRun.screen(error).contains("联系客服"));

		shadowOf(cm).setActiveNetworkInfo(network);
		// Restoring the network info is not enough: this broadcast is what tells the error screen
		// the network is back.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Activity back = AppRun.follow();
		assertTrue(back instanceof LoginActivity);
		assertTrue(error.isFinishing());
	}

	@Test
	public void errorScreenCallsSupportOrOpensTheNetworkSettings() {
		Activity error = AppRun.open(new Intent(app, NetworkGpsError.class));
		error.findViewById(R.id.btPhone).performClick();
		// Confirms the prompt that asks whether to call support.
		AppRun.confirm();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-555-0100", call.getDataString());
		assertTrue(error.isFinishing());

		Activity again = AppRun.open(new Intent(app, NetworkGpsError.class));
		again.findViewById(R.id.btSetup).performClick();
		// btSetup opens the system wireless settings.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void quitReportsOffDutyStopsTheServiceAndEndsTheSession() {
		Activity tabs = AppRun.loginAsSample();
		// Drops the service start recorded by the login, so only what quitting does is visible.
		shadowOf(app).clearStartedServices();
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(AppRun.screen(AppRun.latestDialog().getWindow().getDecorView()).contains("是否退出程序?"));
		// The off-duty report and the finish come after this confirm, so the test waits for them
		// below.
		AppRun.confirm();

		AppRun.waitFor(tabs::isFinishing);
		assertEquals("下班", sampleCourier(server).get("workState").getAsString());
		assertEquals(DiDaJiaService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// A false isCacheValid shows that the session has ended.
		assertFalse(app.isCacheValid());
	}
}
