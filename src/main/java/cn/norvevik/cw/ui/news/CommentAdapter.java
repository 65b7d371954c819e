/*
 * Binds loaded comments to the rows of a sticky-header list, all under one header that shows the
 * comment total. Each row shows an avatar loaded through Universal Image Loader, a masked user
 * name, a formatted time, and text whose expression tokens go through ExpressionUtils. The owning
 * fragment shares the comment list with this adapter. It appends pages or new comments to that
 * list, calls notifyDataSetChanged, and updates the header total through setCommentCount.
 */
package cn.norvevik.cw.ui.news;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Comment;
import cn.norvevik.cw.util.PriceFormatter;
import cn.norvevik.cw.util.ExpressionUtils;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter{
	
	/**
	 * Built by the first constructor call and then shared by every instance; empty or missing
	 * avatars show the member placeholder.
	 */
	private static DisplayImageOptions displayOptions;
	private ArrayList<Comment> comments;
	private LayoutInflater inflater;
	private Context context;
	private String timeTemplate;
	private int commentCount;
	
	
	public CommentAdapter(Context context, ArrayList<Comment> comments, int sumComment){
		this.comments = comments;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		Resources resources = context.getResources();
		this.timeTemplate = resources.getString(R.string.time_template);
		this.commentCount = sumComment;

		if(displayOptions == null){
			displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.showImageForEmptyUri(R.drawable.portrait_member)
			.showStubImage(R.drawable.portrait_member)
			.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
			.build();
		}
	}
	
	/**
	 * Every row returns the same id, so the list shows a single sticky header above all comments.
	 */
	@Override
	public long getHeaderId(int index) {
		return 0l;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_header, parent, false);
		}
		TextView commentCount = (TextView) convertView.findViewById(R.id.comment_count);
		commentCount.setText(this.commentCount+inflater.getContext().getResources().getString(R.string.comment_count));
		return convertView;
	}
	
	/**
	 * Only changes the stored value; callers must follow with notifyDataSetChanged for the header
	 * to redraw.
	 */
	public void setCommentCount(int commentCount){
		this.commentCount = commentCount;
	}

	@Override
	public int getCount() {
		return (comments==null)?0:comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return new String[]{"comment count"};
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.comment_item, parent, false);
		}
		
		Comment comment = (Comment)getItem(position);
		
		ImageView portrait = (ImageView)convertView.findViewById(R.id.portrit);
		ImageLoader.getInstance().displayImage(comment.portrait, portrait, displayOptions);
		
		TextView username = (TextView)convertView.findViewById(R.id.name);
		// An 11-digit name starting with 1 keeps its first 7 digits and loses the last 4, e.g.
		// 12345678901 becomes 1234567****. The masked value is written back into the Comment, and
		// since it then contains asterisks it no longer matches, so masking happens once.
		if(!TextUtils.isEmpty(comment.username) && comment.username.matches("1[\\d]{10}")){
			comment.username = comment.username.replaceAll("(1[\\d]{6})[\\d]{4}", "$1****");
		}
		username.setText(comment.username);
		
		TextView time = (TextView)convertView.findViewById(R.id.time);
		time.setText(PriceFormatter.format(comment.created, timeTemplate));
		
		TextView content = (TextView)convertView.findViewById(R.id.content);
		String text = comment.content;
		// The pattern selects tokens [f000] to [f099] and [f100] to [f107]; [f108] stays plain
		// text.
		CharSequence spanedSeq = ExpressionUtils.replaceExpressions(context, text, "\\[f0[0-9]{2}\\]|\\[f10[0-7]\\]");
		content.setText(spanedSeq);
		return convertView;
	}

	
}
