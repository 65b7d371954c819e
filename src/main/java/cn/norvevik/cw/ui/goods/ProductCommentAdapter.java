/*
 * Feeds a sticky-header list with three sections kept in the host fragment's sections map: product
 * info (key 0), product picture (key 1) and comments (key 2). Rows 0 and 1 map to keys 0 and 1,
 * and row n from 2 on maps to comment n-2. Whether a row shows content depends on the host's
 * expandedStates flags, which are read at every bind, so the list has to be refreshed after a flag
 * changes. Header ids and the per-section counts both follow this 1, 1, n layout.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.HashMap;

public class ProductCommentAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	private Context context;
	
	/**
	 * Row count per section, indexed like the sections map and filled by computeSectionPositions,
	 * first in the constructor.
	 */
	private int[] sectionPositions;
	private String[] sectionTitles;
	final GoodsDetailFragment host;

	private LayoutInflater inflater;
	private String timeTemplate;
	/**
	 * 头像显示图片配置项
	 * */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * 标记评论总数
	 * */
	private int commentCount;

	public ProductCommentAdapter(GoodsDetailFragment host, Context context, HashMap<Integer, Object> sections) {
		super();
		this.host = host;
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Loaded once here and used to format every comment time.
		timeTemplate = context.getResources().getString(R.string.time_template);
		if (imageOptions == null) {
			// Portraits are cached in memory and on disc, and the member portrait is shown while
			// loading and for an empty URI.
			imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).delayBeforeLoading(10)
							.showImageForEmptyUri(R.drawable.portrait_member).showStubImage(R.drawable.portrait_member).build();
		}
		computeSectionPositions(host.sections);
		sectionTitles = defaultSectionTitles();
	}

	@Override
	public long getHeaderId(int position) {
		// Positions 0 and 1 get their own header ids and every comment row shares id 2, so the
		// list shows three headers; position 6, for example, gives id 2.
		return position < 2 ? position : 2;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The header id is used as the section index, so the layout choice below only sees 0, 1 or
		// 2; convertView is not used, and a new header is inflated on each call.
		position = (int) getHeaderId(position);
		if (position == 0) {
			view = inflater
					.inflate(R.layout.product_comment_header, parent, false);
		} else if (position == 2) {
			if (host.expandedStates.get(2)) {
				view = inflater.inflate(R.layout.product_comment_end_expended,
						parent, false);
			} else {
				view = inflater.inflate(R.layout.product_comment_end,
						parent, false);
			}
		} else {
			view = inflater.inflate(R.layout.product_comment_middle,
					parent, false);
		}
		bindHeaderView(view, position);
		return view;
	}

	/**
	 * Sets the title, a left icon for section pos (0, 1 or 2) and a right arrow that reflects
	 * whether the section is expanded.
	 */
	public void bindHeaderView(View view, int pos) {
		TextView commentText = (TextView) view.findViewById(R.id.comment_count);
		Drawable img = null;
		if (pos == 0) {
			commentText.setText(R.string.product_info);
			img = context.getResources().getDrawable(
					R.drawable.tmall_detail_icon_list);
		} else if (pos == 1) {
			commentText.setText(R.string.product_pic);
			img = context.getResources().getDrawable(
					R.drawable.tmall_detail_icon_pic);
		} else {
			// With no comments the count heading is shown; when comments are expected but the list
			// is missing or empty, a loading text is shown instead.
			if (!host.hasComments) {
				commentText.setText(host.getResources().getString(R.string.product_comment_head,
						commentCount));
			} else {
				ArrayList<Comment> commentList = (ArrayList<Comment>) host.sections
						.get(2);
				if (commentList == null || commentList.size() == 0) {
					commentText.setText(host.getResources().getString(R.string.comment_loading));
				} else {
					commentText.setText(host.getResources().getString(R.string.product_comment_head,
							commentCount));
				}
			}

			img = context.getResources().getDrawable(
					R.drawable.tmall_detail_icon_comment);
		}
		Drawable downImg = null;
		if (host.expandedStates.get(pos)) { // 如果是展开状态
			downImg = context.getResources().getDrawable(
					R.drawable.icon_down_store);
		} else {
			downImg = context.getResources().getDrawable(
					R.drawable.icon_right_store);
		}

		// setCompoundDrawables draws nothing for a drawable without bounds, so both icons are
		// first given bounds from their minimum size.
		downImg.setBounds(0, 0, downImg.getMinimumWidth(),
				downImg.getMinimumHeight());
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		commentText.setCompoundDrawables(img, null, downImg, null);
	}

	public void initViewHolder(View view, CommentViewHolder viewHolder) {
		viewHolder = new CommentViewHolder(host);
		viewHolder.portrait = (ImageView) view.findViewById(R.id.portrit);
		viewHolder.name = (TextView) view.findViewById(R.id.name);
		viewHolder.time = (TextView) view.findViewById(R.id.time);
		viewHolder.content = (TextView) view.findViewById(R.id.content);
	}
	
	/**
	 * Info and picture count one row each; comments count the list size, or 1 for the placeholder
	 * row when the list is null or empty. The map must hold at least two entries, since indices 0
	 * and 1 are written unconditionally, and a third count exists only when the map has a third
	 * entry.
	 */
	public void computeSectionPositions(HashMap<Integer, Object> map) {
		sectionPositions = new int[map.size()];
		sectionPositions[0] = 1;
		sectionPositions[1] = 1;
		if (sectionPositions.length > 2) {
			ArrayList<Comment> list = (ArrayList<Comment>) map.get(2);
			if (list == null || list.size() == 0) {
				sectionPositions[2] = 1;
			} else {
				sectionPositions[2] = list.size();
			}
		}
	}

	/**
	 * Labels returned by getSections, one for each section in key order.
	 */
	public String[] defaultSectionTitles() {
		String[] titles = { "product info", "product pic", "product comment" };
		return titles;
	}
	
	/**
	 * Transparent placeholder for collapsed or empty rows, so the row count stays fixed while
	 * nothing is drawn.
	 */
	public View createEmptyView() {
		View view = new View(context);
		view.setBackgroundColor(host.getResources().getColor(
				R.color.transparent));
		return view;
	}

	/**
	 * Count shown in the comment heading; it is not taken from the list, so the heading shows 0
	 * until this is called.
	 */
	public void setCommentCount(int count) {
		commentCount = count;
	}

	@Override
	public int getCount() {
		// Two fixed rows plus one per comment, or one placeholder row when there are none: 5
		// comments give 7 rows, and no comments give 3.
		ArrayList<Comment> list = (ArrayList<Comment>) host.sections.get(2);
		if (list != null && list.size() > 0) {
			return list.size() + 2;
		} else {
			return 3;
		}
	}

	@Override
	public Object getItem(int position) {
		if (position < 2) {
			return host.sections.get(position);
		} else {
			ArrayList<Comment> list = (ArrayList<Comment>) host.sections.get(2);
			// This is the placeholder row; getView turns the null into an empty view.
			if (list == null || list.size() == 0) {
				return null;
			}
			return list.get(position - 2);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped, then the counts of earlier sections are summed; with
		// {1, 1, 5}, section 2 starts at row 2 and section 7 is clamped to 2.
		if (section >= sectionPositions.length) {
			section = sectionPositions.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		int start = 0;
		for (int i = 0; i < section; i++) {
			start += sectionPositions[i];
		}
		return start;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the index whose row range, found by adding up the counts, holds position,
		// otherwise the last index. With {1, 1, 5}, position 3 gives 2.
		int end = 0;
		for (int i = 0; i < sectionPositions.length; i++) {
			end += sectionPositions[i];
			if (position < end) {
				return i;
			}
		}
		return sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// The info row shows its text only when expanded and non-empty; every other case gives a
		// blank view.
		if (position == 0) { // 商品详情栏
			if (host.expandedStates.get(0)) {
				String info = (String) host.sections.get(position);
				if (TextUtils.isEmpty(info)) {
					return createEmptyView();
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.product_detail_info_layout, parent, false);
					TextView detailInfo = (TextView) view
							.findViewById(R.id.product_info);
					detailInfo.setText(info);
					return view;
				}
			} else {
				return createEmptyView();
			}
		} else if (position == 1) {
			// The picture row has no body here, only its header.
			return createEmptyView();
		} else { // 评论栏
			if (!host.expandedStates.get(2)) {
				return createEmptyView();
			}
		}

		// Only reached for comment rows while the comment section is expanded.
		Comment comment = (Comment) getItem(position);
		if (comment == null) {
			return createEmptyView();
		} else if (comment.id < 0) { // 表示此项为cell>1,最后的一个footer
			return host.commentFooter;
		} else {
			CommentViewHolder viewHolder = null;
			// 最后一个位置，需要画下分割线
			if (position == getCount() - 1) {
				view = inflater.inflate(R.layout.comment_item_end, parent,
						false);
			} else { // 普通评论也
				// A recycled view that has a tag is kept as is; one without a tag is replaced by a
				// newly inflated row.
				if (convertView != null) {
					viewHolder = (CommentViewHolder) convertView.getTag();
					if (viewHolder == null) {
						view = inflater.inflate(R.layout.comment_item, parent,
								false);
						initViewHolder(view, viewHolder);
					}
				} else {
					view = inflater.inflate(R.layout.comment_item, parent,
							false);
					initViewHolder(view, viewHolder);
				}
			}
			// Child views are looked up again on every bind, whichever view was chosen above.
			ImageView portrit = (ImageView) view.findViewById(R.id.portrit);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(comment.portrait, portrit,
					imageOptions);
			TextView name = (TextView) view.findViewById(R.id.name);		
			// An 11-digit name starting with 1 has its last four digits masked, so 12345678901
			// becomes 1234567****. The masked value is written back to the comment, and since it
			// no longer matches, later binds leave it alone.
			if(!TextUtils.isEmpty(comment.username) && comment.username.matches("1[\\d]{10}")){
				comment.username = comment.username.replaceAll("(1[\\d]{6})[\\d]{4}", "$1****");
			}
			name.setText(comment.username);
			TextView time = (TextView) view.findViewById(R.id.time);
			time.setText(PriceFormatter.format(comment.created, timeTemplate));
			TextView content = (TextView) view.findViewById(R.id.content);
			String contentStr = comment.content;
			// Tags from [f000] to [f099] and from [f100] to [f107] in the text are handed to
			// ExpressionUtils for replacement.
			content.setText(ExpressionUtils.replaceExpressions(context,
					contentStr, "\\[f0[0-9]{2}\\]|\\[f10[0-7]\\]"));

		}

		return view;
	}
	
	
}
