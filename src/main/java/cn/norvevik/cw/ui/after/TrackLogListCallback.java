/*
 * Feeds the tracking-log list of the detail screen. createAdapter wraps each list in a
 * TrackLogAdapter, and onClear reloads the logs for the activity's serviceSn and orderId.
 * onLoadMore does nothing, so the list only refreshes in full.
 */
package cn.norvevik.cw.ui.after;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.OrderTrack;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class TrackLogListCallback implements PullListCallback<OrderTrack> {
	final MyAfterServiceDetaisActivity activity;

	TrackLogListCallback(MyAfterServiceDetaisActivity myAfterServiceDetaisActivity) {
		this.activity = myAfterServiceDetaisActivity;
	}

	@Override
	public ArrayAdapter<OrderTrack> createAdapter(ArrayList<OrderTrack> list) {
		return new TrackLogAdapter(this.activity, list);
	}

	@Override
	public void onClear() {
		this.activity.trackService.loadTrackLogs(this.activity.serviceSn,
				this.activity.orderId, new TrackLogRefreshCallback(this));
	}

	@Override
	public void onLoadMore() {
	}
}
