/*
 * Logs the action of every broadcast it receives through Info.pf and compares that action with the
 * LocationBrocast action name.
 */
package com.mimezo.sudizhushou.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimezo.sudizhushou.developer.Info;

public class LocationBrocast extends BroadcastReceiver {
	private static final String ACTION = "LocationBrocast";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Info.pf("广播"+action);
		if(action.equals(ACTION)){
		}
	}

}
