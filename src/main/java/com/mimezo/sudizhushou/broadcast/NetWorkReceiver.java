/*
 * Listens for connectivity changes and leaves the network error screen once the network is back.
 * It does this only when the active network is available and NetUtil also reports a connection, by
 * calling App.finishNetworkGpsError; other actions and lost connections are only logged.
 */
package com.mimezo.sudizhushou.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.developer.Info;
import com.mimezo.sudizhushou.util.NetUtil;

public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Info.pf("NetWorkReceiveraction"+action);
		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, hence the null check
			// before isAvailable.
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				info.getTypeName();
				Info.pf("网络可用,准备发送缓冲数据");
				if(NetUtil.isNetworkConnected(context)){
					App.finishNetworkGpsError();
				}
			} else {
				Info.pf("网络断开");
			}
		}
	}

}
