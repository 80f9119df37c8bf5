package com.mimezo.sudizhushou.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * An empty long toast; the caller sets its text and shows it later.
	 */
	public static Toast createLongToast(Context context) {
		return Toast.makeText(context, "", Toast.LENGTH_LONG);
	}

}
