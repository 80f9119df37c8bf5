package com.mimezo.sudizhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;

import com.mimezo.sudizhushou.activity.HomeActivity;
import com.mimezo.sudizhushou.context.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theStartReachesTheSampleCouriersHomeTab() {
		StandInServer server = AppRun.startServer();
		try {
			Activity tabs = StartApp.run();
			assertEquals("1.0", App.VER);
			assertTrue(((TabActivity) tabs).getCurrentActivity() instanceof HomeActivity);
			String home = AppRun.screen(tabs);
			// The screen text is the assertion message, so a failure shows what was on screen.
			assertTrue(home, home.contains("张师傅") && home.contains("空闲") && home.contains("代收货款结算时间调整"));
		} finally {
			server.stop();
		}
	}
}
