/*
 * Feeds a list widget with rows for incoming orders that the courier can accept. Rows are inflated
 * from the new-order layout and reuse a Holder stored as the view's tag. On each bind the row and
 * its two buttons get fresh listeners that capture the current order. Tapping the row opens the
 * detail screen. The call button asks for confirmation and then dials the recipient, and the
 * submit button asks for confirmation and then starts ThreadGetNewOrder with the stored login and
 * the order's key number.
 */
package com.mimezo.sudizhushou.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.activity.OrderDetailActivity;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.data.NewOrder;
import com.mimezo.sudizhushou.thread.ThreadGetNewOrder;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

import java.util.List;

public class OrderNewAdapter extends BaseAdapter {

	/**
	 * Held as BaseActivity because it is passed to ThreadGetNewOrder and UIDialog as well as used
	 * to start activities.
	 */
	BaseActivity activity;
	LayoutInflater inflater;
	List<NewOrder> data;
	Toast toast;

	public OrderNewAdapter(BaseActivity context, List<NewOrder> list) {
		this.activity = context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = list;
		toast = ToastUtil.createLongToast(context);
	}

	/**
	 * Replaces the list reference without refreshing; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setDate(List<NewOrder> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final NewOrder order = data.get(position);
		// Only btSubmit, btCall and five text views are looked up; the Holder's other button
		// fields are never set here.
		if (view == null) {
			view = inflater.inflate(R.layout.order_new_item, null);
			Holder holder = new Holder();
			view.setTag(holder);
			holder.btSubmit = (Button) view.findViewById(R.id.tvSubmit);
			holder.btCall = (Button) view.findViewById(R.id.btCall);
			holder.tvNo = (TextView) view.findViewById(R.id.tvNo);
			holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
			holder.tvContract = (TextView) view.findViewById(R.id.tvContract);
			holder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
			holder.tvOrderState = (TextView) view.findViewById(R.id.tvOrderState);

		}
		Holder holder = (Holder) view.getTag();

		// Listeners are reattached on every bind because each one captures this call's order; a
		// recycled row would otherwise act on the order it showed before.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, OrderDetailActivity.class);
				// The whole NewOrder travels in the intent under the key "order" for
				// OrderDetailActivity to read.
				intent.putExtra("order", order);
				activity.startActivity(intent);

			}
		});

		holder.btCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog only starts the call once yes is pressed; closing it without
				// confirming places no call.
				final UIDialog diaUiDialog = UIDialog.showConfirmDialog(activity, "是否呼叫该客户？");
				diaUiDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials straight away rather than opening the dialler, so the
						// app needs the phone call permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getRecipientTel()));
						activity.startActivity(intent);
						diaUiDialog.dismiss();
					}
				});
			}
		});

		// 待接收订单
		holder.btSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final UIDialog diaUiDialog = UIDialog.showConfirmDialog(activity, "确认接单？");
				diaUiDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The accept request carries the saved username and password from App
						// together with the order's key number, which identifies the order to
						// accept.
						Bundle bundle = new Bundle();
						bundle.putString("username", App.getUsername(activity));
						bundle.putString("pass", App.getPassword(activity));
						bundle.putString("OrderKeyNum", order.getKeyNum());

						// The request runs on its own thread so the UI thread is not blocked; any
						// result is handled inside ThreadGetNewOrder, not by this adapter.
						ThreadGetNewOrder thread = new ThreadGetNewOrder(activity, bundle);
						thread.start();
						// The dialog is dismissed right after the thread starts, without waiting
						// for its result.
						diaUiDialog.dismiss();
					}
				});
			}
		});

		if (order != null) {
			holder.tvNo.setText("订单编号：" + order.getOrderNum());
			holder.tvTime.setText(order.getAppiont());

			holder.tvContract.setText("寄件地址：" + order.getSendAddress());
			holder.tvPhone.setText("收件地址：" + order.getRecipientAddress());
			holder.tvOrderState.setText(order.getGoodDetail());
			// As in the history list, an appointment text of "预约" turns the time red and anything
			// else gets the dark colour; both branches set a colour so a recycled row never keeps
			// the previous one.
			if (order.getAppiont().equals("预约")) {
				holder.tvTime.setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				holder.tvTime.setTextColor(activity.getResources().getColor(R.color.dark));
			}

		}
		return view;
	}

	/**
	 * Caches the row's child views; only the fields looked up in getView are non-null.
	 */
	public static class Holder {
		public TextView tvNo;
		public TextView tvTime;
		public TextView tvPhone;
		public TextView tvContract;
		public TextView tvOrderState;
		public Button btNo;
		public Button btCall;
		public Button btOrderDetail;
		public Button btSubmit;
		public Button btCancel;

	}

}
