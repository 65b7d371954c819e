/*
 * Copies the player position into the progress bar and reschedules itself every 200 ms; removing
 * pending copies first collapses duplicate posts into one loop.
 */
package cn.norvevik.cw.ui.news;

class ProgressUpdater implements Runnable{
	final NewsDetailFragment fragment;
	ProgressUpdater(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.progressBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
		fragment.handler.removeCallbacks(this);
		fragment.handler.postDelayed(this, 200);
	}
}
