package com.mimezo.sudizhushou.util;

import android.os.Environment;

public class FileUtil {

	/**
	 * The external storage path when it is mounted, else "".
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}

}
