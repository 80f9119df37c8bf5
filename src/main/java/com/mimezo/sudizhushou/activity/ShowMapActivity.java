package com.mimezo.sudizhushou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;

/**
 * Shows the last position the app has (App.GPS, "longitude,latitude"). myMapViewX is a plain
 * view standing in for the map.
 */
public class ShowMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_location);
		findViewById(R.id.ly_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView map = (TextView) findViewById(R.id.myMapViewX);
		if (App.GPS == null) {
			map.setText("暂无定位信息");
		} else {
			String[] gps = App.GPS.split(",");
			map.setText("经度：" + gps[0] + "\n纬度：" + gps[1]);
		}
	}
}
