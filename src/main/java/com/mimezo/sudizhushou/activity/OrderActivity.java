/*
 * Shows a paged order list in one of two modes: new orders through listNewOrder (tags 1 and 2,
 * chosen by the two tab buttons) or own orders through listOrder (tag 3). Each fetch runs on a
 * background thread with the saved credentials, pageIndex and a page size of 10, and MsgHandler
 * applies the result on the main thread. The first page after a rebuild (activityState HOLD)
 * installs a new adapter and load-more listener and switches to NORMAL; later pages are appended
 * and the existing adapter is notified. The btPatch click is the shared rebuild path, reached from
 * the tab buttons, from activity results and from the UPDATESTATE message.
 */
package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.adapter.OrderAdapter;
import com.mimezo.sudizhushou.adapter.OrderNewAdapter;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.Authentication;
import com.mimezo.sudizhushou.data.NewOrder;
import com.mimezo.sudizhushou.data.State;
import com.mimezo.sudizhushou.thread.ThreadListNewOrder;
import com.mimezo.sudizhushou.thread.ThreadListOrder;
import com.mimezo.sudizhushou.thread.ThreadUpdateState;
import com.mimezo.sudizhushou.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener{

	/** 当前Activity状态常量 **/
	public static final int REQUEST_CODE = 0;
	/**
	 * HOLD means the next list result installs a new adapter; NORMAL means results are appended to
	 * the current one.
	 */
	public static final int ACTIVITY_HOLD = 10;
	public static final int ACTIVITY_NORMAL = 11;

	/**
	 * Set true when a returning result triggers a rebuild, and false after an order is accepted.
	 */
	public static boolean IS_OVER = false;

	/** 当前Activity状态 **/
	public int activityState = ACTIVITY_HOLD;

	/**
	 * The handler casts this view's adapter to HeaderViewListAdapter, so the view must wrap
	 * whatever adapter is set on it.
	 */
	LoadMoreListView lv;
	/**
	 * Tab buttons; the selected tab is made unclickable and the other clickable.
	 */
	Button button1, button2;

	ProgressBar pb;

	/**
	 * Shared with the installed adapter; rebuilds assign a new list instead of clearing, and a new
	 * adapter is set on the next HOLD result.
	 */
	private List<NewOrder> orders = new ArrayList<NewOrder>();

	/**
	 * The next page to request, starting at 1. It is reset to 1 whenever the list is rebuilt and
	 * advanced after each page arrives.
	 */
	int pageIndex = 1;

	/**
	 * Read from the "tag" extra, default 0; 1 and 2 are the new-order tabs and are sent as
	 * "Appiont", 3 selects own orders.
	 */
	int tag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		handler = new MsgHandler(this);
		pb = (ProgressBar) findViewById(R.id.pb);
		lv = (LoadMoreListView) findViewById(R.id.lv);
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button1.setClickable(false);
		button2.setClickable(true);
		findViewById(R.id.btPatch).setOnClickListener(this);
		findViewById(R.id.btRefresh).setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		// Only tag 1 starts in new-order mode with the tab bar; any other value, including the
		// default 0, starts with own orders and hides the tab bar.
		tag = getIntent().getIntExtra("tag", 0);
		if (tag == 1) {
			listNewOrder();
			tv.setText("新的订单");
			findViewById(R.id.linear_button).setVisibility(View.VISIBLE);
		} else {
			listOrder();
			tv.setText("我的订单");
			findViewById(R.id.linear_button).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		pb.setVisibility(View.GONE);
	}

	/**
	 * Requests page pageIndex of own orders with the fixed "OrderStatus" value; load-more reuses
	 * this with the advanced index.
	 */
	public void listOrder() {
		Bundle bundle = new Bundle();
		bundle.putString("username", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));
		bundle.putInt("page", pageIndex);
		// Must match the "< 10" end-of-list checks in the handler: a page shorter than this marks
		// the list as ended.
		bundle.putInt("pageSize", 10);
		bundle.putString("OrderStatus", "6");
		ThreadListOrder thread = new ThreadListOrder(OrderActivity.this, bundle);
		thread.start();
	}
	
	public void listNewOrder(){
		Bundle bundle = new Bundle();
		bundle.putString("username", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));
		bundle.putInt("page", pageIndex);
		bundle.putInt("pageSize", 10);
		// The current tab value is sent as text, so tag 2 sends "2".
		bundle.putString("Appiont", tag + "");
		ThreadListNewOrder thread = new ThreadListNewOrder(OrderActivity.this, bundle);
		thread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for REQUEST_CODE, or a RESULT_FIRST_USER result with any request code,
		// rebuilds the list through the btPatch branch.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			findViewById(R.id.btPatch).performClick();
			IS_OVER = true;
		}
		if (resultCode == RESULT_FIRST_USER) {
			findViewById(R.id.btPatch).performClick();
			IS_OVER = true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btPatch:
			// Rebuilds from page 1 with HOLD state and an empty list. Own orders are fetched when tag
			// is 3 and no load is showing; other tags fetch new orders.
			if (pb.getVisibility() != View.VISIBLE && tag == 3) {
				// HOLD makes the handler replace the adapter on the next result instead of
				// appending to it.
				activityState = ACTIVITY_HOLD;
				pb.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				orders = new ArrayList<NewOrder>();
				pageIndex = 1;
				listOrder();
			}else if (tag != 3){
				activityState = ACTIVITY_HOLD;
				pb.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				orders = new ArrayList<NewOrder>();
				pageIndex = 1;
				listNewOrder();
			}
			break;
		case R.id.btRefresh:
			// This button closes the screen rather than reloading.
			finish();
			break;
		case R.id.button1:
			// tag must be set before performClick so the rebuild sends the new tab value to
			// listNewOrder.
			tag = 1;
			button1.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_btn1_2));
			button2.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_btn2_1));
			button1.setClickable(false);
			button2.setClickable(true);
			findViewById(R.id.btPatch).performClick();
			break;
		case R.id.button2:
			tag = 2;
			button1.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_btn1_1));
			button2.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_btn2_2));
			button1.setClickable(true);
			button2.setClickable(false);
			findViewById(R.id.btPatch).performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Created in onCreate, so it runs on the main thread and may touch the activity's views
	 * directly.
	 */
	public static class MsgHandler extends Handler {
		OrderActivity act;

		public MsgHandler(OrderActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message hides the progress bar first, whatever its type.
			act.pb.setVisibility(View.GONE);

			switch (msg.what) {
				case MSG.ORDERLIST:
					// A null list leaves pageIndex and orders unchanged, so a later load-more asks
					// for the same page again.
					List<NewOrder> newOrder = (List<NewOrder>) msg.obj;
					if (newOrder != null) {
						act.pageIndex ++;
						act.orders.addAll(newOrder);
					}
					if (newOrder != null && newOrder.size() == 0) {
						Toast.makeText(act, "当前没有订单", Toast.LENGTH_SHORT).show();
					}
					// An empty page also starts a state update carrying the idle state string
					// shown.
					if(newOrder != null && newOrder.size() == 0){
						Bundle bundle = new Bundle();
						bundle.putString("username", App.getUsername(act));
						bundle.putString("pass", App.getPassword(act));
						bundle.putString("state", "空闲");
						ThreadUpdateState thread = new ThreadUpdateState(
								act, bundle);
						thread.start();
					}
					// In HOLD the first result sets a new OrderAdapter over orders, and load-more
					// is wired to listOrder.
					if (act.activityState == ACTIVITY_HOLD) {
						act.pb.setVisibility(View.GONE);
						act.lv.setVisibility(View.VISIBLE);
						act.activityState = ACTIVITY_NORMAL;
						act.lv.setAdapter(new OrderAdapter(act, act.orders));
						act.lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
							@Override
							public void doLoadMore() {
								act.listOrder();
							}
						});
					} else {
						((BaseAdapter) ((HeaderViewListAdapter) act.lv
								.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();
						// Example: a page of 7 sets PAGE_END, a page of 10 sets PAGE_SHOW, and a
						// null result also sets PAGE_SHOW.
						if (newOrder != null) {
							if (newOrder.size() < 10) {
								act.lv.setPageState(LoadMoreListView.PAGE_END);
							} else {
								act.lv.setPageState(LoadMoreListView.PAGE_SHOW);
							}
						} else {
							act.lv.setPageState(LoadMoreListView.PAGE_SHOW);
						}
						act.lv.removeTipView();
					}
					break;
				// New-order pages: as with own orders, the first result after a rebuild replaces
				// the whole list and adapter, and a load-more page is added to it.
				case MSG.NEWORDER_SUCCESS:
					List<NewOrder> newOrders = (List<NewOrder>) msg.obj;
					// Every new-order result advances the page, in both HOLD and NORMAL states.
					act.pageIndex ++;
					if (act.activityState == ACTIVITY_NORMAL) {
						act.orders.addAll(newOrders);
						((BaseAdapter) ((HeaderViewListAdapter) act.lv.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();
						act.lv.setPageState(newOrders.size() < 10 ? LoadMoreListView.PAGE_END : LoadMoreListView.PAGE_SHOW);
						act.lv.removeTipView();
						break;
					}
					// The received list object becomes orders itself, so later pages are appended
					// to it and the new adapter sees them.
					act.orders = newOrders;
					if(act.orders.size() == 0){
						Toast.makeText(act, "当前没有订单", Toast.LENGTH_SHORT).show();
					}
					act.pb.setVisibility(View.GONE);
					act.lv.setVisibility(View.VISIBLE);
					act.activityState = ACTIVITY_NORMAL;
					act.lv.setAdapter(new OrderNewAdapter(act, act.orders));
					act.lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
						@Override
						public void doLoadMore() {
							act.listNewOrder();
						}
					});
					break;
				case MSG.CHANGE_STATE:
					// Only strings of at most 10 characters are taken as a state; they are stored
					// in both the application cache and the saved Authentication, and longer
					// strings are ignored.
					if(msg.obj != null){
						if (((String) msg.obj).length() <= 10) {
							((App) act.getApplication())
									.getCache()
									.setState(
											State.getStateByString(msg.obj
													.toString()));
							Authentication au = App.getAuth(act);
							au.setState(msg.obj.toString());
							App.setAuth(act, au);
						}
					}
					break;
				case MSG.UPDATESTATE:
					Toast.makeText(act, "修改成功", Toast.LENGTH_SHORT).show();
					// After a state change the list is rebuilt through the btPatch branch.
					act.findViewById(R.id.btPatch).performClick();
					break;
				case MSG.UPORDER_SUCCESS:
					// Accepting an order starts a state update with the busy string shown, then
					// reloads new orders from page 1 in HOLD, whatever the current tag.
					Toast.makeText(act, "接单成功", Toast.LENGTH_SHORT).show();
					Bundle bundle1 = new Bundle();
					bundle1.putString("username", App.getUsername(act));
					bundle1.putString("pass", App.getPassword(act));
					bundle1.putString("state", "繁忙");
					ThreadUpdateState thread1 = new ThreadUpdateState(
							act, bundle1);
					thread1.start();
					IS_OVER = false;
					act.activityState = ACTIVITY_HOLD;
					act.pb.setVisibility(View.VISIBLE);
					act.lv.setVisibility(View.GONE);
					act.orders = new ArrayList<NewOrder>();
					act.pageIndex = 1;
					act.listNewOrder();
					break;
				case MSG.UPORDER_FAIL:
					// A failed accept also reloads new orders from page 1 but leaves IS_OVER and
					// the state unchanged.
					Toast.makeText(act, "接单失败", Toast.LENGTH_SHORT).show();
					act.activityState = ACTIVITY_HOLD;
					act.pb.setVisibility(View.VISIBLE);
					act.lv.setVisibility(View.GONE);
					act.orders = new ArrayList<NewOrder>();
					act.pageIndex = 1;
					act.listNewOrder();
					break;
			}
		}
	}
}
