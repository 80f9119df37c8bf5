package com.mimezo.sudizhushou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.adapter.RecordAdapter;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.data.Record;
import com.mimezo.sudizhushou.thread.ThreadListRecord;
import com.mimezo.sudizhushou.widget.RTPullListView;
import com.mimezo.sudizhushou.widget.RTPullListView.OnRefreshListener;

import java.util.List;

/**
 * 操作记录
 */
public class RecodeActivity extends BaseActivity {
	RTPullListView lv;
	RecordAdapter adapter;
	List<Record> list;
	/**
	 * This flag is static, so all instances share it. The refresh thread sets it and the handler
	 * clears it, so "刷新成功" shows only after a pull-to-refresh.
	 */
	static boolean REFRESH = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recode_activity);
		handler = new MsgHandler(this);
		lv = (RTPullListView) findViewById(R.id.lv);
		// list is still null here. Records reach the adapter later through setRecord in the
		// handler.
		adapter = new RecordAdapter(this, list);
		lv.setAdapter(adapter);
		App app = (App) getApplication();
		if (app.getCache().getBill() != null)
			((TextView) findViewById(R.id.tv_money)).setText(App.getAuth(this)
					.getBalance());
		findViewById(R.id.btLeft).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getFromServer();
		lv.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Runs off the UI thread. It waits one second, clears the old list on the UI
				// thread, then refetches.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {
								public void run() {
									if (list != null)
										list.clear();
									adapter.notifyDataSetChanged();
								}
							});
							REFRESH = true;
							getFromServer();
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
					}

				}).start();

			}
		});
	}

	private void getFromServer() {
		Bundle data = new Bundle();
		data.putString("username", App.getUsername(this));
		data.putString("pass", App.getPassword(this));
		// Always page 1 with up to 100 records, so each fetch replaces the whole list.
		data.putInt("page", 1);
		data.putInt("pageSize", 100);
		ThreadListRecord thread = new ThreadListRecord(this, data);
		thread.start();
	}

	static class MsgHandler extends Handler {
		RecodeActivity act;

		public MsgHandler(RecodeActivity act) {
			this.act = act;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 7 updates the list and ends the pull-refresh indicator. Other codes are
			// ignored.
			if (msg.what == 7) {
				act.list = (List<Record>) msg.obj;
				act.adapter.setRecord(act.list);
				act.adapter.notifyDataSetChanged();
				act.lv.onRefreshComplete();
				if (REFRESH) {
					REFRESH = false;
					Toast.makeText(act, "刷新成功", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
}
