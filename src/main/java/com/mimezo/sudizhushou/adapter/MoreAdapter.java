/*
 * Supplies rows for a list of strings, each showing its text with a position-dependent icon; the
 * third row also shows App.VER beside it.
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
import com.mimezo.sudizhushou.context.App;

import java.util.List;

public class MoreAdapter extends BaseAdapter {
	Context context;
	List<String> data;
	LayoutInflater inflater;
	
	public MoreAdapter(Context context,List<String> rdata){
		this.context=context;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data=rdata;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	
	// Children are looked up once per inflated view and kept in a Holder on the tag.
	if(convertView==null){
		convertView=inflater.inflate(R.layout.more_item, null);
		Holder h=new Holder();
		h.tv=(TextView)convertView.findViewById(R.id.tvContent);
		h.tv2=(TextView)convertView.findViewById(R.id.tvVer);
		h.line=convertView.findViewById(R.id.lineview);
		h.img=(ImageView)convertView.findViewById(R.id.imageView2);
		convertView.setTag(h);
	}
	Holder h2=(Holder)convertView.getTag();
	h2.tv.setText(data.get(position));
	// A recycled row may come from position 0 or 2, so the divider and version start as inflated.
	h2.line.setVisibility(View.VISIBLE);
	h2.tv2.setVisibility(View.GONE);
	// Position 0 gets its own icon and no divider, position 2 gets the update icon and the version
	// text, and every other position shares the gengduo3 icon with the divider shown.
	if(position==0)
	{
		h2.img.setImageResource(R.drawable.gengduo5);
		h2.line.setVisibility(View.GONE);
	}else if(position==2)
	{
		// The update entry also shows the current version
		h2.img.setImageResource(R.drawable.more_udate);
		// The version is wrapped in parentheses and made visible only for this row, since the
		// reset above hides it for all the others.
		h2.tv2.setText("("+App.VER+")");
		h2.tv2.setVisibility(View.VISIBLE);
	}
	else
	{
		h2.img.setImageResource(R.drawable.gengduo3);
	}
	return convertView;
	}
	
	public static class Holder
	{
		public ImageView img;
		public TextView tv;
		public TextView tv2;
		View line;
	}
}
