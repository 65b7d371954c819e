/*
 * Opens NewsDetailActivity for the tapped liked news item and passes its id as info_id.
 */
package cn.norvevik.cw.ui.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.ui.news.NewsDetailActivity;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

	final NewsFragment newsFragment;
	
	NewsItemClickListener(NewsFragment fragment) {
		this.newsFragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(newsFragment.getActivity(), NewsDetailActivity.class);
		News news = (News) parent.getItemAtPosition(position);
		// Positions without data, such as the spacer footer, give null and are ignored.
		if (news == null) {
			return;
		}
		intent.putExtra("info_id", news.id);
		newsFragment.startActivity(intent);
	}
}
