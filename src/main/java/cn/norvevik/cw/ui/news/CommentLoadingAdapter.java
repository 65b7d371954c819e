/*
 * Fills the comment list with a status message before any comments exist. One sticky header
 * carries the text from the given string resource, while the single row is an empty view marked
 * GONE. The fragment sets it first with a loading or no-comment message and replaces it with
 * CommentAdapter once comments arrive.
 */
package cn.norvevik.cw.ui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norvevik.app.R;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

public class CommentLoadingAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter {
	
	LayoutInflater inflater;
	int stateResId;
	Context context;
	public CommentLoadingAdapter(Context context, int stateResId){
		this.stateResId = stateResId;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public long getHeaderId(int index) {
		return 0l;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The header is inflated anew on every call, ignoring convertView, so it always shows the
		// current stateResId.
		convertView = inflater.inflate(R.layout.comment_loading, parent, false);
		((TextView)convertView.findViewById(R.id.state)).setText(stateResId);
		return convertView;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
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
		return new String[]{"comment state"};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = new View(context);
		v.setVisibility(View.GONE);
		return v;
	}
}
