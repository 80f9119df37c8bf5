/*
 * Shows a three-entry order menu and opens the chosen screen by row position. Row 0 opens
 * OrderActivity with tag 1, row 1 opens it with tag 3, and row 2 opens OrderHistoryActivity.
 */
package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.adapter.BillAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
	
	List<String> list = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill);
		// The order of these entries must match the case positions in the click listener.
		list.add("新的订单");
		list.add("我的订单");
		list.add("历史订单");
		((TextView)findViewById(R.id.tvTitle)).setText("订  单");
		ListView lv = (ListView)findViewById(R.id.lv);
		lv.setAdapter(new BillAdapter(this, list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
					case 0:
						Intent intent = new Intent(OrderListActivity.this, OrderActivity.class);
						// Tag 1 starts OrderActivity in new-order mode with the tab bar visible.
						intent.putExtra("tag", 1);
						startActivity(intent);
						break;
					case 1:
						Intent intent1 = new Intent(OrderListActivity.this, OrderActivity.class);
						// Tag 3 starts OrderActivity with own orders, and its btPatch rebuild then
						// reloads own orders.
						intent1.putExtra("tag", 3);
						startActivity(intent1);
						break;
					case 2:
						Intent intent3 = new Intent(OrderListActivity.this, OrderHistoryActivity.class);
						startActivity(intent3);
						break;
				}
			}
		});
	}
}
