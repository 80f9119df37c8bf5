/*
 * Static debug helpers: writes messages to a log file through AndroidLogRecord and to logcat, and
 * builds a log directory path on external storage from logfileName.
 */
package com.mimezo.sudizhushou.developer;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppDebug {

	private static String logfileName = "didaijiaDriver";
	private static AndroidLogRecord ar = new AndroidLogRecord(logfileName);

	public static void handleE(Object message) {
		// Each call builds a new recorder, so a later setLogfileName change takes effect;
		// String.valueOf turns a null message into "null".
		new AndroidLogRecord(logfileName).recordToExternalStorage(String.valueOf(message),
				logfileName);
	}

	public static void printLog(Object message) {
		// Unlike handleE, this calls toString directly, so a null message throws a
		// NullPointerException.
		Log.i(logfileName, message.toString());
	}

	public static boolean sdCardUsable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static void makeLogDir() {
		try {
			String filePath = getLogfilePath();
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists() == false)
					file.mkdirs();
			}
		} catch (Throwable e) {
			handleE(e);
		}
	}

	public static String getLogfileName() {
		return logfileName;
	}

	public static void setLogfileName(String logfileName) {
		AppDebug.logfileName = logfileName;
	}

	public static String getLogfilePath() {
		String result = null;

		if (sdCardUsable()) {
			// Example: with the storage root at /sdcard and the default name, this gives
			// /sdcard/didaijiaDriver; if storage is not mounted, the result is null.
			result = Environment.getExternalStorageDirectory() + File.separator
					+ getLogfileName();
		}

		return result;
	}
}
