/*
 * Releases the fragment's player on a playback error and nulls it, so the next play tap prepares a
 * new one.
 */
package cn.norvevik.cw.ui.news;

import android.media.MediaPlayer;
import android.util.Log;

class MusicErrorListener implements MediaPlayer.OnErrorListener {
	final NewsDetailFragment fragment;
	MusicErrorListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("MediaPlayer", "出错啦");
		fragment.mediaPlayer.release();
		fragment.mediaPlayer = null;
		// Returning true marks the error handled, so MediaPlayer does not also call the completion
		// listener.
		return true;
	}
}
