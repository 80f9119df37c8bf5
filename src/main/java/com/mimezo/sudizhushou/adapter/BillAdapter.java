/*
 * Supplies list rows for a plain list of strings, each row showing its text and an icon picked by
 * position, with the icon set chosen by the list's first entry.
 */
package com.mimezo.sudizhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.sudizhushou.R;

import java.util.List;

public class BillAdapter extends BaseAdapter{
	
	Context context;
	List<String> data;
	LayoutInflater inflater;
	
	    public BillAdapter(Context context,List<String> rdata){
		this.context=context;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data=rdata;
	}
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
	
	
	// Views are inflated once and their children cached in a Holder on the tag, so recycled rows
	// skip the findViewById lookups.
	if(convertView==null){
		convertView=inflater.inflate(R.layout.more_item, null);
		BillAdapter.Holder h=new BillAdapter.Holder();
		h.tv=(TextView)convertView.findViewById(R.id.tvContent);
		h.iv=(ImageView)convertView.findViewById(R.id.imageView2);
		h.line=convertView.findViewById(R.id.lineview);
		convertView.setTag(h);
	}
	// data.get(0) below cannot run on an empty list, because getView is only called while getCount
	// is above zero.
	BillAdapter.Holder h2=(BillAdapter.Holder)convertView.getTag();
	// The first entry decides which icon set the list uses
	if("新的订单".equals(data.get(0)))
	{
		switch(position)
		{
		case 0:
			h2.iv.setImageResource(R.drawable.orderlist);
			break;
		case 1:
			h2.iv.setImageResource(R.drawable.geren);
			break;
		case 2:
			h2.iv.setImageResource(R.drawable.lishi);
			break;
		}
	}
	else if("即时订单".equals(data.get(0)))
	{
		// Here and in the default branch, position 0 also hides its divider.
		switch (position) {
		case 0:
			h2.iv.setImageResource(R.drawable.dingdan1);
			h2.line.setVisibility(View.GONE);
			break;
			
		case 1:
			h2.iv.setImageResource(R.drawable.dingdan2);
			break;
		}
	}
	else
	{
		switch(position)
		{
		case 0:
			h2.iv.setImageResource(R.drawable.gengduo1);
			h2.line.setVisibility(View.GONE);
			break;
		case 1:
			h2.iv.setImageResource(R.drawable.record);
			break;
		}
	}
	// The text always comes from the row's own position, whichever icon set was chosen.
	h2.tv.setText(data.get(position));
	return convertView;
	}
	
	public static class Holder
	{
		public ImageView iv;
		public TextView tv;
		View line;
	}
}
