/*
 * Feeds a list widget with one text-only row per Record, showing fund movements. A row is inflated
 * once from the record item layout, and its six text views are cached in a Holder kept as the
 * view's tag. Each bind writes the record's fund type, transaction type, amount, creation time and
 * remark into those views.
 */
package com.mimezo.sudizhushou.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.data.Record;
import com.mimezo.sudizhushou.util.ToastUtil;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

	Activity activity;
	LayoutInflater inflater;
	List<Record> data;
	Toast toast;

	public RecordAdapter(Activity activity, List<Record> data) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		toast = ToastUtil.createLongToast(activity);
	}

	/**
	 * Swaps the list reference only; a redraw needs a separate notifyDataSetChanged call.
	 */
	public void setRecord(List<Record> data) {
		this.data = data;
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
	public View getView(int position, View view, ViewGroup parent) {
		// The position comes from the widget and stays below getCount, so the index is in range.
		final Record record = data.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.record_item, null);
			Holder holder = new Holder();
			view.setTag(holder);

			holder.tvNo = (TextView) view.findViewById(R.id.tvNo);
			holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
			holder.tvContract = (TextView) view.findViewById(R.id.tvContract);
			holder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
			holder.tvOrderState = (TextView) view.findViewById(R.id.tvOrderState);
			holder.tvRemark = (TextView) view.findViewById(R.id.tvRemark);
		}
		Holder holder = (Holder) view.getTag();
		if (record != null) {
			// The tvNo view shows the fund type, not a number, and it is always drawn in red.
			holder.tvNo.setText(record.getFundType());
			holder.tvNo.setTextColor(Color.RED);
			holder.tvTime.setText("类型：" + record.getTranType());
			// The fund value is concatenated as-is and followed by the currency unit, so a value
			// of 12.5 shows as "数值：12.5元".
			holder.tvContract.setText("数值：" + record.getFundValue() + "元");
			// The operator line is fixed text and is not taken from the record.
			holder.tvPhone.setText("操作人员：管理员");
			holder.tvOrderState.setText("操作时间：" + record.getCreTime());
			holder.tvRemark.setText("备注：" + record.getRemark());

		}
		return view;
	}

	/**
	 * Caches the six text views so each row's lookups happen once.
	 */
	public static class Holder {
		public TextView tvNo;
		public TextView tvTime;
		public TextView tvPhone;
		public TextView tvContract;
		public TextView tvRemark;
		public TextView tvOrderState;
	}

}
