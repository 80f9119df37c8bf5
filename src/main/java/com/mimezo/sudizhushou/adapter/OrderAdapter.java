/*
 * Renders one row per NewOrder and wires each row's buttons to status changes that depend on the
 * order's current status string. A row click opens OrderDetailActivity with the order. Each status
 * button checks for one required status, asks for confirmation through UIDialog, then puts the
 * login name, password, order key, a numeric state code and an empty reason into a Bundle and
 * starts a ThreadUpdateOrder with it. The refusal button opens RefusalActivity for a result
 * instead, and the call button dials the recipient.
 */
package com.mimezo.sudizhushou.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.activity.BaseActivity;
import com.mimezo.sudizhushou.activity.OrderDetailActivity;
import com.mimezo.sudizhushou.activity.RefusalActivity;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.data.NewOrder;
import com.mimezo.sudizhushou.thread.ThreadUpdateOrder;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

import java.util.List;

public class OrderAdapter extends BaseAdapter{


	/**
	 * May be null; getCount treats null as an empty list.
	 */
	List<NewOrder> data = null;
	BaseActivity activity;
	LayoutInflater inflater;
	Toast toast;

	public OrderAdapter(BaseActivity activity, List<NewOrder> orders) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = orders;
		toast = ToastUtil.createLongToast(activity);
	}
	/**
	 * 添加新数据
	 */
	public void setDate(List<NewOrder> list){
		// Only swaps the reference; as with any BaseAdapter, the list on screen changes once
		// notifyDataSetChanged is called.
		this.data = list;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The order for this position is captured as final so every listener set below acts on
		// this row's order, not on whatever order the recycled view showed before.
		final NewOrder order = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);
			Holder h = new Holder();
			convertView.setTag(h);
			h.btSubmit = (Button) convertView.findViewById(R.id.tvSubmit);
			h.btOrderDetail = (Button) convertView.findViewById(R.id.btOrderDetail);
			h.btCall = (Button) convertView.findViewById(R.id.btCall);
			h.btCancel = (Button) convertView.findViewById(R.id.btCancelOrder);
			h.btNo = (Button) convertView.findViewById(R.id.btOrderNo);
			h.btCancelOrder = (Button) convertView.findViewById(R.id.btOrderCancel);

			h.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
			h.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			h.tvContract = (TextView) convertView.findViewById(R.id.tvContract);
			h.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			h.tvOrderState = (TextView) convertView.findViewById(R.id.tvOrderState);
			h.tvBillState = (TextView) convertView.findViewById(R.id.tvStatus);

		}
		Holder h2 = (Holder) convertView.getTag();

		// Listeners are set on every call rather than only at inflation, because a recycled view
		// must be rebound to the new position's order.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, OrderDetailActivity.class);
				// Passing the object as an extra requires NewOrder to be Serializable or
				// Parcelable.
				intent.putExtra("order", order);
				activity.startActivity(intent);
			}
		});
		/*
		 * 取消按钮事件
		 */
		h2.btCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The buttons together enforce a status chain: "已接单" allows btSubmit (code "1") or
				// btCancelOrder ("6"), "已收件" allows this button ("3"), and "已送达" allows
				// btOrderDetail ("4") or the refusal screen. Any other status only shows a short
				// toast.
				if ("已收件".equals(order.getOrderStatus())) {
					final UIDialog diaUiDialog = UIDialog.showConfirmDialog(activity, "是否标记为已送达？");
					diaUiDialog.setYesListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle b = new Bundle();
							b.putString("username", App.getUsername(activity));
							b.putString("pass", App.getPassword(activity));
							b.putString("OrderKeyNum", order.getKeyNum());
							b.putString("state", "3");// 设置已送达
							b.putString("Reason", "");// 标记失败理由
							// The request is handed to ThreadUpdateOrder and started at once, and
							// the dialog is dismissed without waiting for its outcome.
							ThreadUpdateOrder top = new ThreadUpdateOrder(activity, b);
							top.start();
							diaUiDialog.dismiss();
						}
					});
				} else {
					Toast.makeText(activity, "当前状态不能标记已送达", Toast.LENGTH_SHORT).show();
				}
			}
		});

		h2.btNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Instead of sending a state directly, this opens RefusalActivity with only the
				// order key; request code 1 identifies the result delivered back to the hosting
				// activity's onActivityResult.
				if ("已送达".equals(order.getOrderStatus())) {
					Intent intent = new Intent(activity, RefusalActivity.class);
					intent.putExtra("OrderKeyNum", order.getKeyNum());
					activity.startActivityForResult(intent, 1);

				} else {
					Toast.makeText(activity, "当前状态不能标记拒签", Toast.LENGTH_SHORT).show();

				}

			}
		});

		h2.btOrderDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("已送达".equals(order.getOrderStatus())) {
					final UIDialog diaUiDialog = UIDialog.showConfirmDialog(activity, "是否标记为已签收？");
					diaUiDialog.setYesListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle b = new Bundle();
							b.putString("username", App.getUsername(activity));
							b.putString("pass", App.getPassword(activity));
							b.putString("OrderKeyNum", order.getKeyNum());
							b.putString("state", "4");// 设置已签收
							b.putString("Reason", "");// 标记失败理由
							ThreadUpdateOrder top = new ThreadUpdateOrder(activity, b);
							top.start();
							diaUiDialog.dismiss();
						}
					});
				} else {
					Toast.makeText(activity, "当前状态不能标记已签收", Toast.LENGTH_SHORT).show();

				}

			}
		});

		h2.btCancelOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确认已取消该订单
				if ("已接单".equals(order.getOrderStatus())) {
					final UIDialog diaUiDialog = UIDialog.showConfirmDialog(activity, "确认取消该订单？");
					diaUiDialog.setYesListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle b = new Bundle();
							b.putString("username", App.getUsername(activity));
							b.putString("pass", App.getPassword(activity));
							b.putString("OrderKeyNum", order.getKeyNum());
							b.putString("state", "6");// 设置已取消
							b.putString("Reason", "");// 标记失败理由
							ThreadUpdateOrder top = new ThreadUpdateOrder(activity, b);
							top.start();
							diaUiDialog.dismiss();
						}
					});
				} else {
					Toast.makeText(activity, "当前状态不能取消订单！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		h2.btCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the status buttons, calling is allowed in any status and only asks for
				// confirmation.
				final UIDialog diaUiDialog = UIDialog.showConfirmDialog(activity, "是否呼叫该客户？");
				diaUiDialog.setYesListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials straight away rather than opening the dialer, which
						// Android only permits with the CALL_PHONE permission; a null number
						// concatenates to "tel:null".
						Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ order.getRecipientTel()));
						activity.startActivity(myIntentDial);
						diaUiDialog.dismiss();
					}
				});
			}
		});

		h2.btSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("已接单".equals(order.getOrderStatus())) {
					final UIDialog diaUiDialog = UIDialog.showConfirmDialog(activity, "是否标记为已收件？");
					diaUiDialog.setYesListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle b = new Bundle();
							b.putString("username", App.getUsername(activity));
							b.putString("pass", App.getPassword(activity));
							b.putString("OrderKeyNum", order.getKeyNum());
							b.putString("state", "1");// 设置已收件
							b.putString("Reason", "");// 标记失败理由
							ThreadUpdateOrder top = new ThreadUpdateOrder(activity, b);
							top.start();
							// The first dialog is dismissed before the second one is shown, and
							// the second opens without waiting for the update to finish.
							diaUiDialog.dismiss();

							final UIDialog diaUiDialog2 = UIDialog.showConfirmDialog(activity, "是否呼叫收件人？");
							diaUiDialog2.setYesListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
											+ order.getRecipientTel()));
									activity.startActivity(myIntentDial);
									diaUiDialog2.dismiss();
								}
							});
						}
					});
				} else {
					Toast.makeText(activity, "当前状态不能标记已收件", Toast.LENGTH_SHORT).show();
				}
			}
		});

		if (order != null) {
			h2.tvNo.setText("订单编号：" + order.getOrderNum());
			// The time view shows getAppiont's text, which also decides its colour below; that
			// value must not be null, since equals is called on it.
			h2.tvTime.setText(order.getAppiont());
			h2.tvBillState.setText("订单状态：" + order.getOrderStatus());
			h2.tvContract.setText("寄件地址：" + order.getSendAddress());
			h2.tvPhone.setText("收件地址：" + order.getRecipientAddress());
			h2.tvOrderState.setText(order.getGoodDetail());
			// Appointment orders show their time in red, others in the row's own colour.
			if (order.getAppiont().equals("预约")) {
				h2.tvTime.setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				h2.tvTime.setTextColor(activity.getResources().getColor(R.color.dark));
			}
		}

		return convertView;
	}

	/**
	 * Names do not match actions: btOrderDetail marks an order signed (code "4"), btCancel marks
	 * it delivered ("3"), btNo opens the refusal screen and btSubmit marks it received ("1").
	 */
	public static class Holder {
		public Button btSubmit;
		public Button btOrderDetail;
		public Button btCall;
		public Button btCancel;
		public Button btNo;
		public Button btCancelOrder;
		public TextView tvContract;
		public TextView tvNo;
		public TextView tvTime;
		public TextView tvPhone;
		public TextView tvBillState;
		public TextView tvOrderState;
		
	}
}
