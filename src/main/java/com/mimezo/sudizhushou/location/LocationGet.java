package com.mimezo.sudizhushou.location;

import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimezo.sudizhushou.developer.Info;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Asks a cell-location service where the given cells are. The system property
 * sudizhushou.cellLocationUrl points it at another service.
 */
public class LocationGet {

	public static final String CELL_LOCATION_URL = "http://www.google.com/loc/json";

	public static class CellIDInfo {
		public int cellId;
		public int locationAreaCode;
		public String mobileNetworkCode;
		public String mobileCountryCode;
		public String radioType;
	}

	/**
	 * The position of the cells, or null for an empty list or when the service gives none.
	 */
	public Location callGear(List<CellIDInfo> cellID) {
		if (cellID == null || cellID.size() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			JsonObject request = new JsonObject();
			request.addProperty("version", "1.1.0");
			request.addProperty("radio_type", cellID.get(0).radioType);
			JsonArray towers = new JsonArray();
			for (CellIDInfo info : cellID) {
				JsonObject tower = new JsonObject();
				tower.addProperty("cell_id", info.cellId);
				tower.addProperty("location_area_code", info.locationAreaCode);
				tower.addProperty("mobile_country_code", info.mobileCountryCode);
				tower.addProperty("mobile_network_code", info.mobileNetworkCode);
				towers.add(tower);
			}
			request.add("cell_towers", towers);

			conn = (HttpURLConnection) new URL(System.getProperty("sudizhushou.cellLocationUrl", CELL_LOCATION_URL))
					.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("utf-8"));
			out.close();
			JsonObject answer = JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "utf-8"))
					.getAsJsonObject();
			JsonObject position = answer.getAsJsonObject("location");
			if (position == null) {
				return null;
			}
			Location loc = new Location(LocationManager.NETWORK_PROVIDER);
			loc.setLatitude(position.get("latitude").getAsDouble());
			loc.setLongitude(position.get("longitude").getAsDouble());
			return loc;
		} catch (Exception e) {
			Info.pf("基站定位失败" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
