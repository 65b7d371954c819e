/*
 * Listens for the local comment and favorite broadcasts that GoodsDetailFragment registers, and
 * applies them to that fragment's product and list. A comment broadcast becomes a new Comment
 * placed first in the fragment's comment list and in section 2. A favorite broadcast only
 * refreshes the like count label. Both paths ignore broadcasts whose "id" extra differs from the
 * shown product.
 */
package cn.norvevik.cw.ui.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.cw.db.entity.Comment;

import java.util.ArrayList;

final class CommentReceiver extends BroadcastReceiver {

	final GoodsDetailFragment fragment;
	
	CommentReceiver(GoodsDetailFragment fragment) {
		super();
		
		this.fragment = fragment;
	}

	private void updateLikeCount(Intent data) {
		// A missing "id" extra reads as -1.
		int productId = data.getIntExtra("id", -1);

		if (productId != fragment.product.product_id) {
			return;
		}

		if (fragment.likeNumView == null) {
			return;
		}

		// The label shows fragment.product.like_sum, since the intent supplies only the product
		// id, and the text is set only while ProductCache still holds that product.
		if (ProductCache.getInstance().findProduct(productId) != null) {
			fragment.likeNumView.setText(fragment.product.like_sum + "");
		}
	}

	private void handleComment(Intent data) {
		int id = data.getIntExtra("id", -1);

		if (id != fragment.product.product_id) {
			return;
		}

		// The count and list change regardless of isVisible() and isResumed(). The adapter is updated only when
		// one holds.
		fragment.product.comment_sum += 1;

		Comment comment = new Comment();
		comment.content = data.getStringExtra("content");
		// Divides the "time" extra by 1000 into created, so 1500000 becomes 1500; a missing extra
		// gives 0.
		comment.created = (int) (data.getLongExtra("time", 0) / 1000);
		comment.portrait = data.getStringExtra("portrait");
		comment.username = data.getStringExtra("username");

		if (fragment.comments != null) {
			fragment.comments.add(0, comment);

			if (fragment.isVisible() || fragment.isResumed()) {
				fragment.adapter.setCommentCount(fragment.product.comment_sum);

				fragment.sections.remove(2);
				fragment.sections.put(2, fragment.comments);

				fragment.expandedStates.put(0, false);
				fragment.expandedStates.put(2, true);

				fragment.adapter.notifyDataSetChanged();
			}
		} else {
			fragment.comments = new ArrayList<Comment>();
			fragment.comments.add(comment);

			if (fragment.isVisible() || fragment.isResumed()) {
				fragment.hasComments = true;

				fragment.sections.remove(2);
				fragment.sections.put(2, fragment.comments);

				fragment.adapter.setCommentCount(fragment.comments.size());

				fragment.expandedStates.put(0, false);
				fragment.expandedStates.put(2, true);

				fragment.adapter.notifyDataSetChanged();
			}
		}

		// Scrolls to list position 2 whether or not the adapter was updated above.
		fragment.listView.setSelection(2);
	}

	@Override
	public void onReceive(Context context, Intent data) {
		if ("cn.norvevik.cw.action.COMMENT".equals(data.getAction())) {
			handleComment(data);
		} else if ("cn.norvevik.cw.action.FAVORITE".equals(data.getAction())) {
			updateLikeCount(data);
		}
	}

}
