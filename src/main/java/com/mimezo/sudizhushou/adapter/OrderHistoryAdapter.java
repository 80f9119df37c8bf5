/*
 * Feeds a list widget with read-only rows for past orders, one row per NewOrder in the held list.
 * A row is inflated once from the order item layout, its child views are looked up and cached in a
 * Holder kept as the view's tag, and later binds reuse that Holder. Each bind fills in the order
 * number, time, status, addresses and goods detail, and hides every action button the layout
 * contains.
 */
package com.mimezo.sudizhushou.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.data.NewOrder;
import com.mimezo.sudizhushou.util.ToastUtil;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

	/**
	 * Supplies the inflater service, the toast and the colour resources used when binding.
	 */
	Activity activity;
	LayoutInflater inflater;
	List<NewOrder> data;
	Toast toast;

	public OrderHistoryAdapter(Activity activity, List<NewOrder> data) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		toast = ToastUtil.createLongToast(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built and attached before any orders
		// have arrived.
		return data == null ? 0 : data.size();
	}

	/**
	 * Only swaps the list reference; the caller must still call notifyDataSetChanged for the
	 * widget to redraw.
	 */
	public void setData(List<NewOrder> data) {
		this.data = data;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so orders are read from the list directly rather than
		// through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The widget only asks for positions below getCount, so this index stays inside the list.
		final NewOrder order = data.get(position);
		// The findViewById lookups run only for a freshly inflated row; recycled rows skip
		// straight to the cached Holder.
		if (view == null) {
			view = inflater.inflate(R.layout.order_item, null);
			Holder holder = new Holder();
			view.setTag(holder);
			holder.btSubmit = (Button) view.findViewById(R.id.tvSubmit);
			holder.btOrderDetail = (Button) view.findViewById(R.id.btOrderDetail);
			holder.btCall = (Button) view.findViewById(R.id.btCall);
			holder.btCancel = (Button) view.findViewById(R.id.btCancelOrder);
			holder.btOrderCancel = (Button) view.findViewById(R.id.btOrderCancel);

			holder.tvNo = (TextView) view.findViewById(R.id.tvNo);
			holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
			holder.tvContract = (TextView) view.findViewById(R.id.tvContract);
			holder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
			holder.tvBillState = (TextView) view.findViewById(R.id.tvStatus);
			holder.tvOrderState = (TextView) view.findViewById(R.id.tvOrderState);
			holder.layout = (LinearLayout) view.findViewById(R.id.layout_phone);
			holder.btNo = (Button) view.findViewById(R.id.btOrderNo);
		}
		// This works for both fresh and recycled rows, because each row's Holder was stored as its
		// tag when it was inflated.
		Holder holder = (Holder) view.getTag();
		// All six buttons are hidden on every bind, so a history row never offers actions,
		// whatever the layout's defaults or the recycled view's earlier state.
		holder.btCall.setVisibility(View.GONE);
		holder.btOrderDetail.setVisibility(View.GONE);
		holder.btSubmit.setVisibility(View.GONE);
		holder.btCancel.setVisibility(View.GONE);
		holder.btNo.setVisibility(View.GONE);
		holder.btOrderCancel.setVisibility(View.GONE);
		// A null entry skips all text binding, so the row keeps whatever text it was last given.
		if (order != null) {
			holder.tvNo.setText("订单编号：" + order.getOrderNum());
			holder.tvTime.setText(order.getAppiont());
			holder.tvBillState.setText("订单状态：" + order.getOrderStatus());
			holder.tvContract.setText("寄件地址：" + order.getSendAddress());
			holder.tvPhone.setText("收件地址：" + order.getRecipientAddress());
			holder.tvOrderState.setText(order.getGoodDetail());
			// Entries whose appointment text is "预约" get their time shown in red, others in the
			// row's own colour.
			if (order.getAppiont().equals("预约")) {
				holder.tvTime.setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				holder.tvTime.setTextColor(activity.getResources().getColor(R.color.dark));
			}
		}
		return view;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row instead of on every
	 * scroll.
	 */
	public static class Holder {
		public TextView tvNo;
		public TextView tvTime;
		public TextView tvPhone;
		public TextView tvContract;
		public TextView tvBillState;
		public TextView tvOrderState;
		public Button btNo;
		public Button btCall;
		public Button btOrderDetail;
		public Button btSubmit;
		public Button btCancel;
		public Button btOrderCancel;
		public LinearLayout layout;

	}

}
