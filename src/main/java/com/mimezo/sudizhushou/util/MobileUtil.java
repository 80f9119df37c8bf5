package com.mimezo.sudizhushou.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MobileUtil {

	/**
	 * The device id, or "" when the phone does not give it.
	 */
	public static String getMobileIMEI(Context context) {
		try {
			String id = getTelephonyManager(context).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The SIM card's serial number, or "" when the phone does not give it.
	 */
	public static String getSIMSerialNumber(Context context) {
		try {
			String sim = getTelephonyManager(context).getSimSerialNumber();
			return sim == null ? "" : sim;
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

}
