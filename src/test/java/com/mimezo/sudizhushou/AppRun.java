package com.mimezo.sudizhushou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.location.LocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host's part for the start example and the tests: the stand-in server, the activities
 * Android would open, the main looper, and what a screen shows.
 */
public final class AppRun {

	/**
	 * Starts a fresh stand-in and points the app's outside addresses at it. The app's static
	 * fields outlive a test in this JVM, so they start again as in a new process.
	 */
	public static StandInServer startServer() {
		App.isLogined = false;
		App.GPS = null;
		App.PHONE = "";
		LocationService.clearApplicationGlobal();
		StandInServer server = StandInServer.start();
		System.setProperty("sudizhushou.directory", server.baseUrl());
		System.setProperty("sudizhushou.cellLocationUrl", server.baseUrl() + "/loc/json");
		return server;
	}

	/** The stand-in's sample courier, zhang. */
	public static JsonObject sampleCourier(StandInServer server) {
		return server.state().getAsJsonArray("couriers").get(0).getAsJsonObject();
	}

	/** The stand-in's order with this key or order number, or null. */
	public static JsonObject order(StandInServer server, String key) {
		for (JsonElement e : server.state().getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			if (key.equals(o.get("keyNum").getAsString()) || key.equals(o.get("orderNum").getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** Runs the main looper until done holds; the app's worker threads post to it. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app to start an activity, then opens it as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return (T) open(next[0]);
	}

	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the launcher activity the manifest names. */
	public static Activity launch() {
		return open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	/** Types the account and password on the login screen and logs in. */
	public static Activity login(Activity loginScreen, String account, String password) {
		((EditText) loginScreen.findViewById(R.id.etNumber)).setText(account);
		((EditText) loginScreen.findViewById(R.id.etPassword)).setText(password);
		loginScreen.findViewById(R.id.btLogin).performClick();
		return loginScreen;
	}

	/** Logs in as the stand-in's sample courier through the login screen; returns the tabs. */
	public static Activity loginAsSample() {
		login(launch(), "sz-zhang", "123456");
		return follow();
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses 确定 on the newest dialog. */
	public static void confirm() {
		latestDialog().findViewById(R.id.btYes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a window shows, one a line, in view order; an empty field shows its hint in []. */
	public static String screen(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return screen(activity.getWindow().getDecorView());
	}

	public static String screen(View root) {
		StringBuilder text = new StringBuilder();
		collect(root, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getText().length() > 0) {
				text.append(tv.getText()).append('\n');
			} else if (tv.getHint() != null) {
				text.append('[').append(tv.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
