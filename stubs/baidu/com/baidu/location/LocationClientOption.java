// Stand-in for the Baidu location SDK's client options (a device SDK that can't be had here).
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String coorType;

	/**
	 * Stored only and never read here, unlike the SDK, where options shape each fix.
	 */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

}
