/*
 * Shows the details of one order passed in the "order" extra and offers calls and navigation for
 * the sender and the recipient. Each call button opens a confirm dialog whose yes-button dials the
 * number directly. Each map button reads the current position from App.GPS and the order's stored
 * position, converts only the destination with bd09_To_Gcj02, and asks BaiduNaviManager to plan a
 * route. When planning succeeds, the navigation callback opens BNavigatorActivity with the config
 * bundle it receives.
 */
package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.data.NewOrder;
import com.mimezo.sudizhushou.widget.UIDialog;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * btnCall1 calls the sender and btnCall2 calls the recipient.
	 */
	Button btnCall1, btnCall2;

	/**
	 * btnMap1 navigates to the sender and btnMap2 to the recipient.
	 */
	Button btnMap1, btnMap2;

	NewOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neworder_detail);

		findViewById(R.id.btLeft).setOnClickListener(this);
		btnCall1 = (Button) findViewById(R.id.btn_call1);
		btnCall2 = (Button) findViewById(R.id.btn_call2);
		btnCall1.setOnClickListener(this);
		btnCall2.setOnClickListener(this);
		btnMap1 = (Button) findViewById(R.id.btn_map1);
		btnMap2 = (Button) findViewById(R.id.btn_map2);
		btnMap1.setOnClickListener(this);
		btnMap2.setOnClickListener(this);

		order = (NewOrder) getIntent().getExtras().get("order");
		// Orders whose appointment type equals the literal shown get the appointment section and
		// red type text; all other orders hide that section.
		if (order.getAppiont().equals("预约")) {
			findViewById(R.id.layout_yuyue).setVisibility(View.VISIBLE);
			TextView textView = (TextView) findViewById(R.id.tv_ordertype);
			textView.setTextColor(getResources().getColor(R.color.red));
		} else {
			findViewById(R.id.layout_yuyue).setVisibility(View.GONE);
		}
		// Each TextView shows one getter's value as returned, with no formatting.
		if (order != null) {
			((TextView) findViewById(R.id.tv_number)).setText(order.getOrderNum());
			((TextView) findViewById(R.id.tv_time)).setText(order.getPickupTime());
			((TextView) findViewById(R.id.tv_time2)).setText(order.getAppiontTime());
			((TextView) findViewById(R.id.tv_ordertype)).setText(order.getAppiont());
			((TextView) findViewById(R.id.tv_orderStatus)).setText(order.getOrderStatus());
			((TextView) findViewById(R.id.tv_settlementStatus)).setText(order.getSettleStatus());
			((TextView) findViewById(R.id.tv_settlementWay)).setText(order.getPayStyle());
			((TextView) findViewById(R.id.tv_fee)).setText(order.getExpressCost());
			((TextView) findViewById(R.id.tv_fee2)).setText(order.getCollectingFee());
			((TextView) findViewById(R.id.tv_fee3)).setText(order.getWeight());
			((TextView) findViewById(R.id.tv_fee4)).setText(order.getDistance());
			((TextView) findViewById(R.id.tv_fee5)).setText(order.getVehicle());
			((TextView) findViewById(R.id.tv_goodDetail)).setText(order.getGoodDetail());
			((TextView) findViewById(R.id.tv_senderName)).setText(order.getSenderName());
			((TextView) findViewById(R.id.tv_senderPhone)).setText(order.getSenderTel());
			((TextView) findViewById(R.id.tv_senderAddress)).setText(order.getSendAddress());
			((TextView) findViewById(R.id.tv_getterName)).setText(order.getRecipientName());
			((TextView) findViewById(R.id.tv_getterPhone)).setText(order.getRecipientTel());
			((TextView) findViewById(R.id.tv_getterAddress)).setText(order.getRecipientAddress());
		}

	}

	@Override
	public void onClick(View v) {
		String[] currentGps;
		String[] sendGps;
		double currentLat;
		double currentLon;
		double sendLat;
		double sendLon;
		switch (v.getId()) {
		case R.id.btLeft:
			finish();
			break;
		case R.id.btn_call1:
			final String servicePhone = order.getSenderTel();
			dialog = UIDialog.showConfirmDialog(this, "是否呼叫 " + servicePhone);
			dialog.setYesListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call without a further dialer step; Android requires
					// the CALL_PHONE permission for it.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
					startActivity(intent);
					dialog.dismiss();
				}
			});

			break;
		case R.id.btn_map1:
			// Both GPS strings are "lon,lat": index 0 is longitude and index 1 is latitude, so
			// "116.404,39.915" gives lat 39.915, lon 116.404.
			currentGps = App.GPS.split(",");
			sendGps = order.getSendGPS().split(",");
			currentLat = Double.valueOf(currentGps[1]);
			currentLon = Double.valueOf(currentGps[0]);
			sendLat = Double.valueOf(sendGps[1]);
			sendLon = Double.valueOf(sendGps[0]);
			// Only the destination is converted; the current position is passed to the navigator
			// as read.
			String convertedGps = bd09_To_Gcj02(sendLat, sendLon);
			String[] convertedParts = convertedGps.split(",");
			// The converter returns "lat,lon", so the index order is the reverse of the input
			// strings.
			double navLat = Double.valueOf(convertedParts[0]);
			double navLon = Double.valueOf(convertedParts[1]);

			// The origin and destination labels are the literals shown; the three numeric and
			// boolean arguments are passed unchanged.
			BaiduNaviManager.getInstance().launchNavigator(OrderDetailActivity.this, currentLat, currentLon, "当前位置",
					navLat, navLon, "寄件人位置", 2,
					true,
					1,
					new BaiduNaviManager.OnStartNavigationListener() {
						@Override
						public void onJumpToNavigator(Bundle configParams) {
							// Opens the navigation screen with the route parameters the navigator
							// supplies.
							Intent intent = new Intent(OrderDetailActivity.this, BNavigatorActivity.class);
							intent.putExtras(configParams);
							startActivity(intent);
						}

						@Override
						public void onJumpToDownloader() {
						}
					});

			break;
		case R.id.btn_call2:
			final String servicePhone1 = order.getRecipientTel();
			dialog = UIDialog.showConfirmDialog(this, "是否呼叫 " + servicePhone1);
			dialog.setYesListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone1));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			break;
		case R.id.btn_map2:
			// Same steps as btn_map1, using the recipient's GPS and label.
			currentGps = App.GPS.split(",");
			sendGps = order.getRecipientGPS().split(",");
			currentLat = Double.valueOf(currentGps[1]);
			currentLon = Double.valueOf(currentGps[0]);
			sendLat = Double.valueOf(sendGps[1]);
			sendLon = Double.valueOf(sendGps[0]);
			String convertedGps2 = bd09_To_Gcj02(sendLat, sendLon);
			String[] convertedParts2 = convertedGps2.split(",");
			// navLat and navLon are declared in the btn_map1 case; a switch block shares one
			// scope, and they are assigned here before use.
			navLat = Double.valueOf(convertedParts2[0]);
			navLon = Double.valueOf(convertedParts2[1]);

			BaiduNaviManager.getInstance().launchNavigator(OrderDetailActivity.this, currentLat, currentLon, "当前位置",
					navLat, navLon, "收件人位置", 2,
					true,
					1,
					new BaiduNaviManager.OnStartNavigationListener() {
						@Override
						public void onJumpToNavigator(Bundle configParams) {
							Intent intent = new Intent(OrderDetailActivity.this, BNavigatorActivity.class);
							intent.putExtras(configParams);
							startActivity(intent);
						}

						@Override
						public void onJumpToDownloader() {
						}
					});

			break;
		}
	}

	/**
	 * Converts BD-09 coordinates to GCJ-02. It removes the fixed offsets (0.0065 longitude, 0.006
	 * latitude), then applies small radius and angle corrections in polar form, whose terms take
	 * the coordinates scaled by pi * 3000 / 180. Example: lat 39.915, lon 116.404 gives about
	 * 39.9087, 116.3976. The result is "lat,lon" at full double precision.
	 */
	public static String bd09_To_Gcj02(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		// z is the radius after the offset, reduced by up to 0.00002 according to the scaled
		// latitude.
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		// theta is the angle, reduced by up to 0.000003 radians according to the scaled longitude.
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		// Converts the corrected polar values back to longitude and latitude.
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);

		return gg_lat + "," + gg_lon;
	}
}
