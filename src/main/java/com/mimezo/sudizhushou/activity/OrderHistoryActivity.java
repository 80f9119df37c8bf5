/*
 * Loads one page of up to 100 orders with the fixed "OrderStatus" value shown and lists them. The
 * adapter starts with a null list; when the ORDERLIST message arrives, the handler replaces the
 * list and the adapter data and shows a toast if the result is null or empty. Tapping a row opens
 * OrderDetailActivity for that order.
 */
package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.adapter.OrderHistoryAdapter;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.NewOrder;
import com.mimezo.sudizhushou.thread.ThreadListOrder;

import java.util.List;

public class OrderHistoryActivity extends BaseActivity{
	
	OrderHistoryAdapter adapter;
	
	/**
	 * Null until the ORDERLIST message is handled; the item click listener reads it by position.
	 */
	List<NewOrder> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order);
		((TextView) findViewById(R.id.tvTitle)).setText("历史订单");
		handler = new MsgHandler(this);
		ListView lv = (ListView) findViewById(R.id.lv);
		adapter = new OrderHistoryAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderHistoryActivity.this, OrderDetailActivity.class);
				// Passes the row's order under the key that OrderDetailActivity reads.
				intent.putExtra("order", list.get(position));
				intent.putExtra("map", "1");
				startActivity(intent);
			}
		});
		findViewById(R.id.btLeft).setVisibility(View.VISIBLE);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = new Bundle();
		bundle.putString("username", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));
		bundle.putInt("page", 1);
		// One page of 100 with no load-more, so only the first 100 matching orders are shown.
		bundle.putInt("pageSize", 100);
		bundle.putString("OrderStatus", "5");
		ThreadListOrder thread = new ThreadListOrder(OrderHistoryActivity.this, bundle);
		thread.start();
	}
	
	
	static class MsgHandler extends Handler {
		OrderHistoryActivity act;

		public MsgHandler(OrderHistoryActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG.ORDERLIST:
				// A null result is also given to the adapter before the empty-list toast.
				act.list = (List<NewOrder>)msg.obj;
				act.adapter.setData(act.list);
				act.adapter.notifyDataSetChanged();
				if(act.list == null || act.list.size() == 0){
					Toast.makeText(act, "当前没有订单",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
