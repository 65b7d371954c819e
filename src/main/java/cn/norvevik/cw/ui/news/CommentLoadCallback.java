/*
 * Shows loaded comments when a load ends with result 0 while the fragment is resumed; otherwise
 * nothing changes.
 */
package cn.norvevik.cw.ui.news;

import cn.norvevik.cw.service.EmptyCallback;

class CommentLoadCallback extends EmptyCallback{
	final NewsDetailFragment fragment;
	CommentLoadCallback(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onFinish(int result) {
		if(fragment.isResumed()){
			if(result == 0){
				fragment.showComments();
			}
		}
	}
}
