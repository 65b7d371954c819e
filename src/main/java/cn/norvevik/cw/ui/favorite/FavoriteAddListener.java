/*
 * Completes a like request started by FavoriteHandler.onClick. The busy flag blocks further taps
 * until onFinish runs. On success, onFinish records the returned id, broadcasts +1 and redraws the
 * button.
 */
package cn.norvevik.cw.ui.favorite;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class FavoriteAddListener extends EmptyCallback {

	final FavoriteHandler handler;
	View view;
	
	FavoriteAddListener(FavoriteHandler parent, View view) {
		this.handler = parent;
		this.view = view;
	}
	
	@Override
	public void onStart() {
		handler.busy = true;
	}
	
	@Override
	public void onFinish(int action) {
		int id = (Integer) view.getTag();
		if (handler.likeRequest.getRet() == 1) {
			id = handler.likeRequest.getRelationId();
			handler.likedIds.add("" + id);
			handler.broadcastLikeChange(id, 1);
			// The row may have been rebound to another item while the request ran, so the button
			// is redrawn and animated only if it still shows this id.
			if (id == (Integer) view.getTag()) {
				handler.bindButton(id, (ImageButton)view);
				handler.showHeartAnimation(true);
			}
		} else {
			Toast.makeText(handler.activity, R.string.operation_failure, Toast.LENGTH_SHORT).show();
		}
		handler.busy = false;
	}
}
