/*
 * Keeps one shared location tracker that reports the device position to the server.
 * getLocationService creates the instance on its first call with an App and starts the Baidu
 * client. The Baidu listener stores each fix in the _b fields. A missing or invalid fix starts
 * AGPSThread instead, which looks up the serving cell through LocationGet and stores the result in
 * the _a fields. Both paths end in locationChanged, which picks one source, formats it with
 * posFilter, stores it in App.GPS and passes it with the user's credentials to ThreadSendCurLoc.
 * Callers poll with startLocation, and clearApplicationGlobal stops the client so the next
 * getLocationService call builds a new one.
 */
package com.mimezo.sudizhushou.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.developer.Info;
import com.mimezo.sudizhushou.thread.ThreadSendCurLoc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class LocationService {

    /**
     * The shared instance. It is null until the first getLocationService call with a non-null App,
     * and null again after clearApplicationGlobal.
     */
    private static LocationService applicationGlobal = null;
    /**
     * Set together with the instance and used for the Android context, the credentials and
     * servHandler. clearApplicationGlobal leaves it in place; the next creating call overwrites
     * it.
     */
    private static App application = null;

    public LocationClient locationClient;

    /**
     * Last position chosen by locationChanged. It keeps its old value when every source is zero.
     */
    private double longitude;
    private double latitude;
    /**
     * Per-source coordinates: _b from Baidu, _a from the cell lookup, and _l, which
     * locationChanged reports as GPS. A pair of zeros means that source has nothing.
     */
    private double longitude_b;
    private double latitude_b;
    private double longitude_l;
    private double latitude_l;
    private double longitude_a;
    private double latitude_a;
    private LOCATION_TYPE locationType;

    private CdmaCellLocation cdmaCellLocation;

    /**
     * toString gives the one-letter code sent in the locationType field: L, B or A.
     */
    public static enum LOCATION_TYPE {
        GPS() {
            @Override
            public String toString() {
                return "L";
            }
        },
        BAIDUGPS() {
            @Override
            public String toString() {
                return "B";
            }
        },
        AGPS() {
            @Override
            public String toString() {
                return "A";
            }
        }
    }

    /**
     * A null app returns the current instance, which may itself be null. Only the first non-null
     * call creates and starts the tracker; later calls ignore their app argument until
     * clearApplicationGlobal runs.
     */
    public static LocationService getLocationService(App app) {
        if (app == null) {
            return applicationGlobal;
        }
        if (applicationGlobal == null) {
            applicationGlobal = new LocationService();
            application = app;
            // application is assigned before init because init builds the LocationClient from its
            // context.
            applicationGlobal.init();
        }
        return applicationGlobal;
    }

    public static void clearApplicationGlobal() {
        if (applicationGlobal != null) {
            applicationGlobal.clear();
        }
        applicationGlobal = null;
    }

    private LocationService() {
    }

    /**
     * 初始化并启动百度定位客户端
     *
     * @return 始终为 true
     */
    private boolean init() {
        boolean isGRSOpen = true;
        if (locationClient == null) {
            locationClient = new LocationClient(application.getApplicationContext());
        }
        LocationClientOption locOption = locationClient.getLocOption();
        // Device GPS is off for the Baidu client, and fixes come in GCJ-02 coordinates, so the _b
        // values are in that system.
        locOption.setOpenGps(false);
        locOption.setCoorType("gcj02");
        // The listener is registered before start, so the first requested fix reaches onReceive.
        locationClient.registerLocationListener(baiduMapLocationListener);

        Info.pf("locationClientis Start" + locationClient.isStarted());
        // Start and the first request happen only when the client is not already running.
        if (!locationClient.isStarted()) {
            locationClient.start();
            locationClient.requestLocation();
        }
        return isGRSOpen;
    }

    /**
     * 百度地图监听器
     */
    private final BDLocationListener baiduMapLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                onReceive(location);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Poi callbacks are handled exactly like ordinary fixes.
        public void onReceivePoi(BDLocation location) {
            try {
                onReceive(location);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A null location clears the Baidu fields. A pair of (0, 0), or both values equal to
        // Double.MIN_VALUE, counts as no fix and triggers the cell lookup on a new thread. Any
        // other fix is reported at once.
        private void onReceive(BDLocation location) throws IOException {

            if (location != null) {
                longitude_b = location.getLongitude();
                latitude_b = location.getLatitude();
            } else {
                longitude_b = 0;
                latitude_b = 0;
            }

            // 百度定位无效时改用基站定位
            if (longitude_b == 0 && latitude_b == 0 || longitude_b == Double.MIN_VALUE && latitude_b == Double.MIN_VALUE) {
                // An invalid fix counts as unset, so the cell position is the one sent.
                longitude_b = 0;
                latitude_b = 0;
                // Each missing fix starts its own thread, so several cell lookups can run at the
                // same time.
                new AGPSThread().start();
            } else {
                locationChanged();
            }

        }
    };

    /**
     * Stops the client if it is running, detaches the listener and drops the client. After this,
     * startLocation on this instance does nothing.
     */
    private void clear() {
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            locationClient.unRegisterLocationListener(baiduMapLocationListener);
            locationClient = null;
        }
    }

    /**
     * Sources are tried in the order _l, then _b, then _a; the first pair with any non-zero
     * coordinate wins. Example: _b = (116.4, 39.9) and _a = (116.5, 40.0), with _l at zero, sends
     * "116.4,39.9" as type B. If all three are zero, the previous longitude, latitude and type are
     * sent again, or nothing is sent if none was ever set.
     */
    private void locationChanged() {
        if (longitude_l != 0 || latitude_l != 0) {
            longitude = longitude_l;
            latitude = latitude_l;
            locationType = LOCATION_TYPE.GPS;
        } else if (longitude_b != 0 || latitude_b != 0) {
            longitude = longitude_b;
            latitude = latitude_b;
            locationType = LOCATION_TYPE.BAIDUGPS;
        } else if (longitude_a != 0 || latitude_a != 0) {
            longitude = longitude_a;
            latitude = latitude_a;
            locationType = LOCATION_TYPE.AGPS;
        }

        String result = posFilter(longitude, latitude);

        // An empty result means the chosen position is (0, 0), so nothing is stored or sent.
        if (result.equals("") || result.equals(",")) {

        } else {

            // App.GPS holds the latest formatted position for other code to read.
            App.GPS = result;

            Bundle bundle = new Bundle();
            bundle.putString("username", App.getUsername(application));
            bundle.putString("pass", App.getPassword(application));
            bundle.putString("tude", result);
            bundle.putString("locationType", "" + locationType);
            // The upload runs on its own thread and reports through the App's servHandler.
            ThreadSendCurLoc thread = new ThreadSendCurLoc(application.servHandler, bundle);
            thread.start();
        }
    }

    /**
     * Builds at most one cell record from the current network type. Other network types, or no
     * cell location (no service or no permission), pass an empty list to callGear.
     */
    private Location getAgpsLocation() {
        Location loc;
        LocationGet get = new LocationGet();
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getNetworkType();
        ArrayList<LocationGet.CellIDInfo> cells = new ArrayList<LocationGet.CellIDInfo>();
        if (tm.getCellLocation() == null) {
            // no cell to look up
        } else if (type == TelephonyManager.NETWORK_TYPE_EVDO_A || type == TelephonyManager.NETWORK_TYPE_CDMA || type == TelephonyManager.NETWORK_TYPE_1xRTT) {
            cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
            int cellId = cdmaCellLocation.getBaseStationId();// 获取基站id即cell-id

            int networkID = cdmaCellLocation.getNetworkId();// ( NID )

            int systemId = cdmaCellLocation.getSystemId();// ( SID )

            // For CDMA, the network id goes in locationAreaCode and the system id in
            // mobileNetworkCode.
            LocationGet.CellIDInfo info = new LocationGet.CellIDInfo();
            info.cellId = cellId;
            info.locationAreaCode = networkID;

            info.mobileNetworkCode = systemId + "";
            // substring(0, 3) needs an operator string of at least three characters.
            info.mobileCountryCode = tm.getNetworkOperator().substring(0, 3);
            info.radioType = "cdma";
            cells.add(info);
        } else if (type == TelephonyManager.NETWORK_TYPE_EDGE) {
            GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
            int cellId = location.getCid(); // 获取基站id即cell-id
            int lac = location.getLac(); // 获取位置区域码
            LocationGet.CellIDInfo info = new LocationGet.CellIDInfo();
            info.cellId = cellId;
            info.locationAreaCode = lac;
            // Operator "12345" gives country code "123" and network code "45"; "310260" gives "260".
            info.mobileNetworkCode = tm.getNetworkOperator().substring(3);
            info.mobileCountryCode = tm.getNetworkOperator().substring(0, 3);
            info.radioType = "gsm";
            cells.add(info);
        } else if (type == TelephonyManager.NETWORK_TYPE_GPRS) {
            // Unlike the EDGE branch, the GPRS record leaves the country and network codes unset.
            GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
            int cellId = location.getCid(); // 获取基站id即cell-id
            int lac = location.getLac(); // 获取位置区域码
            LocationGet.CellIDInfo info = new LocationGet.CellIDInfo();
            info.cellId = cellId;
            info.locationAreaCode = lac;
            info.radioType = "gsm";
            cells.add(info);
        }
        loc = get.callGear(cells); // 根据基站信息获取当前的经纬度信息

        // A found position is reported at once through locationChanged. A failed lookup only
        // zeroes the _a fields and sends nothing.
        if (loc != null) {
            longitude_a = loc.getLongitude();
            latitude_a = loc.getLatitude();
            locationChanged();
        } else {
            longitude_a = 0;
            latitude_a = 0;
        }

        return loc; // 返回获取到的经纬度信息
    }

    /**
     * Asks the running client for a new fix, which arrives later through the listener. Does
     * nothing before init or after clear.
     */
    public void startLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
    }

    /**
     * Joins longitude then latitude with a comma, or returns "" when both are zero. Example:
     * (116.4, 39.9) gives "116.4,39.9" and (0, 39.9) gives "0.0,39.9".
     */
    public static String posFilter(double longitude, double latitude) {
        String s = "";
        if (longitude != 0 || latitude != 0) {
            s = longitude + "," + latitude;
        }
        return s;
    }

    // GPS 状态监听
    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            // Only the satellite-status case does any work; the other events fall through to
            // break.
            switch (event) {
            // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    break;
                // 卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    GpsStatus gpsStatus = mLocationManager.getGpsStatus(null); // 获取当前状态
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    while (iters.hasNext() && count <= maxSatellites) {
                        count++;
                    }
                    break;
                case GpsStatus.GPS_EVENT_STARTED: // 定位启动
                    break;
                case GpsStatus.GPS_EVENT_STOPPED: // 定位结束
                    break;
            }
        }
    };

    private LocationManager mLocationManager;// 定位管理

    /**
     * Runs the cell lookup off the Baidu listener's thread. The returned Location is discarded
     * because getAgpsLocation already stores and reports it.
     */
    class AGPSThread extends Thread {

        @Override
        public void run() {
            super.run();
            // 进行定位
            getAgpsLocation();
        }

    }

}
