/*
 * Reacts to system audio-focus changes for the news detail fragment's music player by pausing,
 * resuming or releasing the player held in the fragment's shared fields. Gaining focus resumes
 * playback only once preparation has finished and restores full volume. A permanent loss releases
 * the player, so the next play tap builds and prepares a new one. Both transient losses pause
 * playback and stop the progress polling.
 */
package cn.norvevik.cw.ui.news;

import android.media.AudioManager;

import cn.norvevik.app.R;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final NewsDetailFragment fragment;
	AudioFocusListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		// Focus changes can arrive after the player was released or before one was created; with
		// no player there is nothing to adjust.
		if(fragment.mediaPlayer==null)
			return;
		
		switch (focusChange) {
			//获取音频焦点
			case AudioManager.AUDIOFOCUS_GAIN:
	            //若mediaPlayer暂停，初始化时调用
				if(fragment.mediaPlayer == null){
					fragment.prepareMusic();
				}else if (!fragment.mediaPlayer.isPlaying() && fragment.prepared) {
					fragment.playButton.setBackgroundResource(R.drawable.icon_music_stop);
					fragment.mediaPlayer.start();
					fragment.handler.post(fragment.progressUpdater);
	            }
				fragment.mediaPlayer.setVolume(1.0f, 1.0f);
				break;
			//不能获取音频焦点
			case AudioManager.AUDIOFOCUS_LOSS :
				if (fragment.mediaPlayer.isPlaying()) {
					fragment.playButton.setBackgroundResource(R.drawable.icon_music_play);
					fragment.mediaPlayer.stop();
					fragment.handler.removeCallbacks(fragment.progressUpdater);
				}
				fragment.mediaPlayer.release();
				fragment.mediaPlayer = null;
				break;
			//暂时失去焦点
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT :	
				if (fragment.mediaPlayer.isPlaying()) {
					fragment.playButton.setBackgroundResource(R.drawable.icon_music_play);
					fragment.mediaPlayer.pause();
					fragment.handler.removeCallbacks(fragment.progressUpdater);
				}
				break;
			//短暂失去焦点，短暂性丢失焦点并作降音处理
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if (fragment.mediaPlayer.isPlaying()) {
					fragment.playButton.setBackgroundResource(R.drawable.icon_music_play);
					fragment.mediaPlayer.pause();
					fragment.handler.removeCallbacks(fragment.progressUpdater);
				}
				break;
		}
	}
}
