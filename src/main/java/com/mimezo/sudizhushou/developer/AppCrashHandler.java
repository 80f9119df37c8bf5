/*
 * Catches uncaught throwables for the whole process once init has been called with a Context. For
 * each crash, it first starts a thread that shows a system-level alert, then writes the stack
 * trace through AndroidLogRecord. The alert's button ends the process with System.exit(0). The
 * Context stored by init is used both for the dialog and for the application name in the log.
 */
package com.mimezo.sudizhushou.developer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.WindowManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created eagerly; the private constructor makes getAppCrashHandler the only way to reach it.
	 */
	private static AppCrashHandler appCrashHandler = new AppCrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler = null;
	private Context c = null;

	private AppCrashHandler() {

	}

	public static AppCrashHandler getAppCrashHandler() {
		return appCrashHandler;
	}

	/**
	 * Sets AppCrashHandler as the default uncaught exception handler
	 * 
	 * @param c
	 */
	public void init(Context c) {
		this.c = c;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Once this is registered, an uncaught throwable on any thread that has no handler of its
		// own is delivered to this instance.
		Thread.setDefaultUncaughtExceptionHandler(appCrashHandler);

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		Info.pf("uncaughtException");

		// tell the user that the app has crashed
		tipException();

		// record the information to log file
		handleException(ex);

	}

	public void tipException() {

		new Thread() {
			public void run() {
				// The dialog is built on a fresh thread that has no Looper, so one is prepared
				// here; loop keeps the thread alive to process the dialog's events until the
				// process exits.
				Looper.prepare();
				AlertDialog ad = (new AlertDialog.Builder(c)).create();
				ad.setTitle("Tip");
				ad.setMessage("很抱歉,"
						+ ContextMessage.getApplicationName(c) + "已停止");
				// requires the SYSTEM_ALERT_WINDOW permission
				ad.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				ad.getWindow().setFormat(PixelFormat.TRANSPARENT);
				ad.setCancelable(false);

				ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Pressing the button ends the process, so nothing runs after
								// this.
								System.exit(0);
							}
						});

				ad.show();
				Looper.loop();
			}
		}.start();

	}

	public void handleException(Throwable ex) {

		AndroidLogRecord ale = new AndroidLogRecord(
				ContextMessage.getApplicationName(c));
		// The full stack trace is rendered into a string first, so it can be written as a single
		// LogDetail block.
		StringWriter sp = new StringWriter();
		ex.printStackTrace(new PrintWriter(sp));

		ale.recordToExternalStorage(sp.toString(), "DiDaiJia");

	}

}
