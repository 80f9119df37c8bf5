/*
 * Feeds a list widget with one plain TextView per string, built in code rather than inflated from
 * a layout. Padding is converted from dp to pixels with dip2px, using the screen density.
 */
package com.mimezo.sudizhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimezo.sudizhushou.R;

import java.util.List;

public class SourceAdapter extends BaseAdapter {

	List<String> data;

	LayoutInflater inflater;

	Context context;

	public SourceAdapter(Context context, List<String> data) {
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list passed to the constructor must not be null.
		return data.size();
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
	public View getView(int position, View v, ViewGroup parent) {
		// Only views from createView are recycled into this adapter, so the cast to TextView below
		// always holds.
		if (v == null) {
			v = createView(position);
		}
		((TextView) v).setText(data.get(position));
		return v;
	}

	/**
	 * The position argument is not used, so every row is styled the same way.
	 */
	public View createView(int pos) {

		TextView v = new TextView(context);
		v.setPadding(dip2px(context, 20), dip2px(context, 15), 0, dip2px(context, 15));
		v.setTextColor(context.getResources().getColor(R.color.dark));
		// The single-argument setTextSize takes sp units, so the text scales with the user's font
		// setting.
		v.setTextSize(17);
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		return v;

	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel: at density 1.5, 15dp gives 15 × 1.5 +
	 * 0.5 = 23, and at density 2.0, 20dp gives 40.5, which truncates to 40.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
