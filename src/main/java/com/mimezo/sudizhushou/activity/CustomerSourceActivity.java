package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.adapter.SourceAdapter;
import com.mimezo.sudizhushou.data.LocalData;

import java.util.List;

/**
 * 客户来源: a tap returns the chosen source as the "source" extra with RESULT_OK.
 */
public class CustomerSourceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.source);
		final List<String> sources = LocalData.source();
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new SourceAdapter(this, sources));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent();
				data.putExtra("source", sources.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
