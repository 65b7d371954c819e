/*
 * Opens NewsDetailActivity for the tapped news comment and passes the item's new_id under the
 * info_id extra.
 */
package cn.norvevik.cw.ui.comment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.cw.db.entity.News2;
import cn.norvevik.cw.ui.news.NewsDetailActivity;

class NewsCommentItemClickListener implements AdapterView.OnItemClickListener {

	final NewsCommentFragment fragment;

	NewsCommentItemClickListener(NewsCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		News2 comment = (News2) parent.getItemAtPosition(position);
		// Positions with no item behind them, such as the footer spacer, return null and are
		// ignored.
		if (comment == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(),
				NewsDetailActivity.class);
		intent.putExtra("info_id", comment.new_id);
		fragment.startActivity(intent);
	}

}
