/*
 * Backs a sticky-header city list whose rows are the activity's cityList of ContentValues, each
 * read for name, token and id. The constructor builds the section letters from the first character
 * of each token and stores them in activity.cityNames, which the section-index and header methods
 * then share. Row 0 is a blank view whose header is a search box that opens the city search. The
 * other headers label the located city, the hot cities or a letter.
 */
package cn.norvevik.cw.ui.store;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norvevik.app.R;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

class CityListAdapter extends BaseAdapter implements SectionIndexer,
		com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter {

	final CityListActivity activity;

	private LayoutInflater inflater;

	CityListAdapter(CityListActivity activity, StickyListHeadersListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);

		// Rebuilt each time an adapter is made; letters follow the order in which tokens first
		// appear, so tokens b, a, b give the sections b then a.
		activity.cityNames = new ArrayList<String>();

		for (ContentValues cv : activity.cityList) {
			// charAt(0) requires every token to be non-empty.
			char firstName = cv.getAsString("token").charAt(0);
			if (!activity.cityNames.contains("" + firstName)) {
				activity.cityNames.add("" + firstName);
			}
		}

		listView.setDrawingListUnderStickyHeader(true);

		// The adapter is set last, so cityNames is filled before the list asks for sections or
		// headers.
		listView.setAdapter(this);
	}

	@Override
	public Object[] getSections() {
		return activity.cityNames.toArray(new String[activity.cityNames.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// Stays 0 when no row starts with the letter, which sends the index to the top.
		int num = 0;

		// Out-of-range section indexes are clamped, e.g. 30 with 26 letters becomes 25 and -1
		// becomes 0.
		if (section >= activity.cityNames.size()) {
			section = activity.cityNames.size() - 1;
		} else if (section < 0) {
			section = 0;
		}

		char perName = activity.cityNames.get(section).charAt(0);
		// Linear scan that returns the first row whose token starts with the section letter.
		for (int j = 0, m = activity.cityList.size(); j < m; j++) {
			if (perName == activity.cityList.get(j).getAsString("token")
					.charAt(0)) {
				num = j;
				break;
			}
		}

		return num;
	}

	@Override
	public int getSectionForPosition(int pos) {
		// Clamped the same way as in getPositionForSection, then the row's first token letter is
		// looked up in cityNames.
		if (pos >= activity.cityList.size()) {
			pos = activity.cityList.size() - 1;
		} else if (pos < 0) {
			pos = 0;
		}
		char perName = activity.cityList.get(pos).getAsString("token").charAt(0);

		return activity.cityNames.indexOf("" + perName);
	}

	@Override
	public int getCount() {
		return activity.cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// Position 0 gets the search box, locationIndex gets the located-city label, positions up
		// to hotCityIndex get the hot-city label, and the rest get their letter.
		if (position == 0) {

			view = inflater.inflate(R.layout.search_box, activity.cityListView,
					false);

			((TextView) view.findViewById(R.id.search))
					.setText(R.string.shop_search_hint);

			// Tapping the search box opens the city search screen.
			view.setOnClickListener(new CitySearchOpenListener(this));

		} else if (position == activity.locationIndex) {
			view = inflater
					.inflate(R.layout.adapter_city_header, parent, false);

			((TextView) view.findViewById(R.id.text))
					.setText(R.string.city_located);
		} else if (position <= activity.hotCityIndex) {

			view = inflater
					.inflate(R.layout.adapter_city_header, parent, false);

			((TextView) view.findViewById(R.id.text)).setText(R.string.city_hot);
		} else {
			view = inflater
					.inflate(R.layout.adapter_city_header, parent, false);

			((TextView) view.findViewById(R.id.text))
					.setText(activity.cityNames
							.get(getSectionForPosition(position)));
		}
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose tokens start with the same letter share this id, so the sticky list groups
		// them under one header.
		return activity.cityList.get(position).getAsString("token").charAt(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		// Row 0 is an empty view so only its search-box header shows.
		if (position == 0) {
			view = new View(activity);
		} else {
			view = inflater.inflate(R.layout.adapter_city_item, parent, false);
			((TextView) view.findViewById(R.id.text))
					.setText(activity.cityList.get(position).getAsString("name"));
		}
		return view;
	}

}
