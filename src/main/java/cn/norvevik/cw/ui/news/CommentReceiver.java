/*
 * Handles local comment broadcasts for the displayed news. A matching id raises the news comment
 * total and puts the new comment at the top of the fragment's list, creating the list if none was
 * loaded. Adapter updates happen only while the fragment is visible; otherwise the data is kept
 * for the next showComments.
 */
package cn.norvevik.cw.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.cw.db.entity.Comment;

import java.util.ArrayList;

class CommentReceiver extends BroadcastReceiver{
	final NewsDetailFragment fragment;
	CommentReceiver(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("id", -1);
		if(id == fragment.news.id){
			fragment.news.comment_sum ++;
			Comment comment = new Comment();
			comment.content = intent.getStringExtra("content");
			// The extra holds milliseconds and Comment.created holds whole seconds, e.g. 1500
			// becomes 1; a missing extra gives 0.
			comment.created = (int)(intent.getLongExtra("time", 0)/1000);
			comment.portrait = intent.getStringExtra("portrait");
			comment.username = intent.getStringExtra("username");
			
			if(fragment.comments !=null){
				fragment.comments.add(0, comment);
				if(fragment.isVisible()){
					fragment.commentAdapter.setCommentCount(fragment.news.comment_sum);
					fragment.commentAdapter.notifyDataSetChanged();
					fragment.updateLoadMoreFooter();
				}
			}else{
				fragment.comments = new ArrayList<Comment>();
				fragment.comments.add(comment);
				if(fragment.isVisible()){
					fragment.showComments();
				}
			}
			fragment.listView.setSelection(0);
		}
	}
}
