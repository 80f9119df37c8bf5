// Stand-in for the Baidu location SDK's LocationClient (a device SDK that can't be had here). A
// request hands every registered listener the device's own last known position from Android's
// LocationManager, or Double.MIN_VALUE coordinates when the device has none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final LocationClientOption option = new LocationClientOption();
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Only sets the flag, unlike the SDK, which starts its location service here.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		Location last = lastKnownLocation();
		BDLocation fix = last == null ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE)
				: new BDLocation(last.getLatitude(), last.getLongitude());
		List<BDLocationListener> receivers;
		synchronized (this) {
			receivers = new ArrayList<BDLocationListener>(listeners);
		}
		// Listeners get the fix at once on the calling thread, unlike the SDK, which delivers
		// fixes later from its service.
		for (BDLocationListener listener : receivers) {
			listener.onReceiveLocation(fix);
		}
	}

	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (RuntimeException e) {
				// a provider the device lacks or may not use
			}
		}
		return null;
	}

}
