/*
 * Shows each history keyword in a row inflated from adapter_search_history. The resource id 0
 * given to super is never used, because getView inflates its own layout. A new row is inflated on
 * every call, without reusing convertView.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.norvevik.app.R;

class SearchHistoryAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	final SearchHistoryFragment owner;

	public SearchHistoryAdapter(SearchHistoryFragment owner, Context context, String[] objects) {
		super(context, 0, objects);
		this.owner = owner;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.adapter_search_history, parent, false);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(getItem(position));
		return view;
	}

}
