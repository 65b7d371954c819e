/*
 * Click listener for one thumbnail that opens VideoActivity with the link's url as the "video_url"
 * extra.
 */
package cn.norvevik.cw.ui.news;

import android.content.Intent;
import android.view.View;

import cn.norvevik.cw.db.entity.MediaLink;

class VideoPlayClickListener implements View.OnClickListener {

	private final MediaLink video;
	final VideoListActivity activity;

	VideoPlayClickListener(VideoListActivity videoListActivity, MediaLink mediaLink) {
		activity = videoListActivity;
		video = mediaLink;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.putExtra("video_url", video.url);
		activity.startActivity(intent);
	}
}
