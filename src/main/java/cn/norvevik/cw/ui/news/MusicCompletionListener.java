/*
 * At the end of playback, stops progress polling, rewinds to the start and shows the play icon;
 * prepared stays true, so the next play tap restarts from zero.
 */
package cn.norvevik.cw.ui.news;

import android.media.MediaPlayer;

import cn.norvevik.app.R;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final NewsDetailFragment fragment;
	MusicCompletionListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		fragment.handler.removeCallbacks(fragment.progressUpdater);
		mp.seekTo(0);
		fragment.playButton.setBackgroundResource(R.drawable.icon_music_play);
	}
}
