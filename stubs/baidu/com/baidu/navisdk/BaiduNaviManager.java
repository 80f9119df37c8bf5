// Stand-in for the Baidu navigation SDK (a renderer that can't be had here): it hands the route it
// is asked for to the listener as a Bundle, which the app shows in BNavigatorActivity.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

public class BaiduNaviManager {

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void launchNavigator(Activity activity, double startLatitude, double startLongitude, String startName,
			double endLatitude, double endLongitude, String endName, int coordinateType, boolean isGPSNav,
			int strategy, OnStartNavigationListener listener) {
		Bundle route = new Bundle();
		route.putDouble("start_latitude", startLatitude);
		route.putDouble("start_longitude", startLongitude);
		route.putString("start_name", startName);
		route.putDouble("end_latitude", endLatitude);
		route.putDouble("end_longitude", endLongitude);
		route.putString("end_name", endName);
		route.putInt("coordinate_type", coordinateType);
		route.putBoolean("is_gps_nav", isGPSNav);
		route.putInt("strategy", strategy);
		// No route is planned: the arguments go straight back to the listener, and
		// onJumpToDownloader is never called.
		listener.onJumpToNavigator(route);
	}

}
