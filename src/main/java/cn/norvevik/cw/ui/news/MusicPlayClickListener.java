/*
 * Toggles music playback from the play button. An existing player is paused or resumed; with no
 * player, audio focus is requested and a new player is prepared. A player still preparing
 * (prepared false and not playing) ignores the tap.
 */
package cn.norvevik.cw.ui.news;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import cn.norvevik.app.R;

class MusicPlayClickListener implements View.OnClickListener{
	final NewsDetailFragment fragment;
	MusicPlayClickListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(fragment.mediaPlayer != null){
			if (fragment.mediaPlayer.isPlaying()) {
				fragment.playButton.setBackgroundResource(R.drawable.icon_music_play);
				fragment.mediaPlayer.pause();
				fragment.handler.removeCallbacks(fragment.progressUpdater);
			} else if(fragment.prepared) {
				fragment.playButton.setBackgroundResource(R.drawable.icon_music_stop);
				fragment.mediaPlayer.start();
				fragment.handler.post(fragment.progressUpdater);
			}
		} else {
			AudioManager am = (AudioManager)fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
			AudioManager.OnAudioFocusChangeListener afListener = fragment.createAudioFocusListener();
			
			//令AudioManager获得对音频焦点的控制权，并进行初始化，如果获取成功  
            int result = am.requestAudioFocus(afListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
            if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            	Log.e("MediaPlayer", "获取音频焦点成功");
            	Log.e("MediaPlayer", "初始化播放器");
            }else{
            	Log.e("MediaPlayer", "获取音频焦点失败");
            }
            // Preparation runs whether or not focus was granted; the result only selects the log
            // message.
            fragment.prepareMusic();
		}
	}
}
