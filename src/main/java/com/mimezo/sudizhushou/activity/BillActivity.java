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

/**
 * The bill menu. Entry positions must match the switch in the click handler.
 */
public class BillActivity extends BaseActivity {

	List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill);
		list.add("修改密码");
		list.add("操作记录");
		((TextView)findViewById(R.id.tvTitle)).setText("账  单");
		ListView lv = (ListView)findViewById(R.id.lv);
		lv.setAdapter(new BillAdapter(this, list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
					case 0:
						startActivity(new Intent(BillActivity.this, ModifyPassActivity.class));
						break;
					case 1:
						startActivity(new Intent(BillActivity.this, RecodeActivity.class));
						break;
				}
			}
		});
	}
}
