/*
 * Starts playback once asynchronous preparation finishes, sizes the progress bar to the track
 * length in milliseconds and begins polling through a new Handler. Setting prepared here enables
 * the resume paths in the play-click and audio-focus listeners.
 */
package cn.norvevik.cw.ui.news;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import cn.norvevik.app.R;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener{
	final NewsDetailFragment fragment;
	MusicPreparedListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("MediaPlayer", "音频即将播放");
		fragment.playButton.setBackgroundResource(R.drawable.icon_music_stop);
		// 并在此时添加Runnable以更新播放进度条
		mp.start();
		
		fragment.progressBar.setMax(fragment.mediaPlayer.getDuration());
		fragment.handler = new Handler();
		fragment.handler.post(fragment.progressUpdater);
		fragment.prepared = true;
	}
}
