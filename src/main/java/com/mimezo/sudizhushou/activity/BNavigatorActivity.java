package com.mimezo.sudizhushou.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the route the navigator was given: start and destination with their names. A plain view
 * stands in for the navigation SDK's screen.
 */
public class BNavigatorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle route = getIntent().getExtras();
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setTextSize(17);
		tv.setText("导航\n起点：" + route.getString("start_name") + " (" + route.getDouble("start_latitude") + ","
				+ route.getDouble("start_longitude") + ")\n终点：" + route.getString("end_name") + " ("
				+ route.getDouble("end_latitude") + "," + route.getDouble("end_longitude") + ")");
		setContentView(tv);
	}
}
