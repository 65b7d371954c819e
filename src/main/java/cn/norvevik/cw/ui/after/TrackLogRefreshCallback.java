/*
 * When the log load ends, hands the track logs and the finish code to the page loader.
 */
package cn.norvevik.cw.ui.after;

import cn.norvevik.cw.db.entity.OrderTrack;
import cn.norvevik.cw.service.EmptyCallback;

import java.util.ArrayList;
import java.util.Collections;

class TrackLogRefreshCallback extends EmptyCallback {
	final TrackLogListCallback owner;

	TrackLogRefreshCallback(TrackLogListCallback trackLogListCallback) {
		this.owner = trackLogListCallback;
	}

	@Override
	public void onFinish(int i) {
		ArrayList<OrderTrack> trackLogs = this.owner.activity.trackService
				.getTrackLogs();
		if (trackLogs != null) {
			// The list is reversed in place, so the entry returned last becomes row 0, the one
			// TrackLogAdapter draws as current; a null list is passed on unchanged.
			Collections.reverse(trackLogs);
		}
		this.owner.activity.pageLoader.setData(trackLogs, i);
	}
}
