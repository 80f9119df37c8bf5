package com.mimezo.sudizhushou.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.data.GonggaoBean;

import java.util.List;

/**
 * Row adapter for notices: title and time.
 */
public class NoticeAdapter extends BaseAdapter {

	Activity activity;
	LayoutInflater inflater;
	List<GonggaoBean> data;

	public NoticeAdapter(Activity activity, List<GonggaoBean> data) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.notice_item, null);
			Holder holder = new Holder();
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			view.setTag(holder);
		}
		Holder holder = (Holder) view.getTag();
		GonggaoBean notice = data.get(position);
		holder.tvTitle.setText(notice.getTitle());
		holder.tvDate.setText(notice.getTime());
		return view;
	}

	public static class Holder {
		public TextView tvTitle;
		public TextView tvDate;
	}

}
