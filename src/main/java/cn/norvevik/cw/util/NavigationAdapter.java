/*
 * Renders a list of NavigationItems as rows, each inflated from one fixed layout and showing the
 * item's icon and title.
 */
package cn.norvevik.cw.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;

import java.util.List;

/**
  * <p>Description: 地图列表适配器</p>
 */
public class NavigationAdapter extends ArrayAdapter<NavigationItem> {
	private LayoutInflater inflater;

	public NavigationAdapter(Context context, 
			int textViewResourceId,
			List<NavigationItem> objects) {
		// textViewResourceId is only handed to the superclass; getView below builds rows from its
		// own layout.
		super(context,
			textViewResourceId,
			objects);
		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call rather than reusing convertView, so no state from an
		// earlier row carries over; the item's summary is not shown.
		View view = inflater.inflate(R.layout.adapter_navigation, parent, false);
		
		ImageView iv_icon = (ImageView) view.findViewById(R.id.navigation_icon);
		TextView tv_title = (TextView) view.findViewById(R.id.navigation_title);
		NavigationItem item = this.getItem(position);
		
		iv_icon.setImageDrawable(item.icon);
		tv_title.setText(item.title);
		return view;
	}
}
