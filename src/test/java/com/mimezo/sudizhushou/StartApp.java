/*
 * The server is started before any screen opens and stopped in a finally block, so a failing run
 * does not leave it bound; run() starts no server itself, which lets StartTest drive the same
 * login path against its own server.
 */
package com.mimezo.sudizhushou;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start: Robolectric is the host. It starts the stand-in server, points the app at it, opens
 * the launcher activity, logs in as the sample courier sz-zhang and prints what the screens show.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		StandInServer server = AppRun.startServer();
		try {
			run();
		} finally {
			server.stop();
		}
	}

	/** Returns the tabs screen after printing the login screen and the home tab. */
	public static Activity run() {
		Activity login = AppRun.launch();
		System.out.println("=== " + login.getClass().getSimpleName() + " ===");
		System.out.print(AppRun.screen(login));
		AppRun.login(login, "sz-zhang", "123456");
		Activity tabs = AppRun.follow();
		// Printing waits until the tabs screen contains the expected text, so the home tab's
		// content is already on screen when it is printed.
		AppRun.waitFor(() -> AppRun.screen(tabs).contains("年底高峰期派送安排"));
		System.out.println("=== " + tabs.getClass().getSimpleName() + " ===");
		System.out.print(AppRun.screen(tabs));
		return tabs;
	}
}
