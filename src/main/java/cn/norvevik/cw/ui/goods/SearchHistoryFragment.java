/*
 * Lists past search keywords from the "history" argument, with an empty view and a clickable
 * footer. The item and footer click listeners are attached in onActivityCreated and call back into
 * the host activity.
 */
package cn.norvevik.cw.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.norvevik.app.R;

public class SearchHistoryFragment extends Fragment {
	ListView listView;
	String [] history;
	private FrameLayout footer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be set. A null "history" array leaves the list without an adapter, so the
		// empty view shows while the footer stays unreachable.
		history = getArguments().getStringArray("history");
		
		View root = inflater.inflate(R.layout.fragment_search_history, container, false);
		listView = (ListView) root.findViewById(R.id.list);
		View empty  =root.findViewById(R.id.empty);
		listView.setEmptyView(empty);
		footer = (FrameLayout) inflater.inflate(R.layout.search_history_footer, listView, false);
		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footer);
		if (history != null) {
			listView.setAdapter(new SearchHistoryAdapter(this, getActivity(), history));
		}
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on footer and listView having been set in onCreateView.
		footer.setOnClickListener(new FooterClickListener(this));
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
	}
}
