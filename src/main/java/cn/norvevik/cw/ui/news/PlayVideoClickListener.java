/*
 * Opens the video list for the news item's media when the fragment is resumed; the list is stored
 * in NewsCache2 under "videos" and only that key travels in the intent.
 */
package cn.norvevik.cw.ui.news;

import android.content.Intent;
import android.view.View;

class PlayVideoClickListener implements View.OnClickListener{
	final NewsDetailFragment fragment;
	PlayVideoClickListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(fragment.isResumed()){
			Intent intent = new Intent(fragment.getActivity(), VideoListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			NewsCache2.putCache("videos", fragment.news.media);
			intent.putExtra("video-key", "videos");
			fragment.startActivity(intent);
		}
	}
}
