/*
 * Completes an unlike request started by FavoriteHandler.onClick. The busy flag blocks taps
 * meanwhile. On success, onFinish removes the returned id, broadcasts -1 and redraws the button
 * with the minus animation.
 */
package cn.norvevik.cw.ui.favorite;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class FavoriteRemoveListener extends EmptyCallback {

	final FavoriteHandler handler;
	View view;
	
	FavoriteRemoveListener(FavoriteHandler parent, View view) {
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
		if (handler.unlikeRequest.getRet() == 1) {
			id = handler.unlikeRequest.getRelationId();
			handler.likedIds.remove("" + id);
			handler.broadcastLikeChange(id, -1);
			// The button is only redrawn if its tag still holds this id, since the row may have
			// been rebound to another item while the request was running.
			if (id == (Integer) view.getTag()) {
				handler.bindButton(id, (ImageButton)view);
				handler.showHeartAnimation(false);
			}
		} else {
			
			Toast.makeText(handler.activity, R.string.operation_failure, Toast.LENGTH_SHORT).show();
		}
		handler.busy = false;
	}
}
