/*
 * Feeds an ExpandableListView with the two-level category tree held by CategoryMenuFragment:
 * top-level categories become groups, and each group's childs list becomes its children. The
 * adapter keeps no copy of the data and reads menuFragment.categories on every call, so the
 * fragment must call notifyDataSetChanged after it changes the list or the selection. Rows are
 * highlighted by comparing their Category to menuFragment.selectedCategory by reference. Group
 * icons are loaded through Universal Image Loader and sized from static dimensions kept on
 * CategoryMenuFragment.
 */
package cn.norvevik.cw.ui.goods;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Category;

import java.util.ArrayList;

public final class CategoryListAdapter extends BaseExpandableListAdapter {
	/**
	 * Supplies the category list, the current selection and the activity used for inflating and
	 * resource lookups.
	 */
	final CategoryMenuFragment menuFragment;
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	public CategoryListAdapter(CategoryMenuFragment menuFrag) {
		menuFragment = menuFrag;
		inflater = LayoutInflater.from(menuFragment.activity);
		// The icon size is measured once from the default drawable's intrinsic size and stored in
		// CategoryMenuFragment's static fields, so later adapters skip the measurement; zero in
		// either field means it has not been measured yet.
		if (CategoryMenuFragment.categoryIconWidth == 0
				|| CategoryMenuFragment.categoryIconHeight == 0) {
			Drawable drawable = menuFragment.activity.getResources().getDrawable(
					R.drawable.categories_default);
			CategoryMenuFragment.categoryIconWidth = drawable.getIntrinsicWidth();
			CategoryMenuFragment.categoryIconHeight = drawable
					.getIntrinsicHeight();
		}
		
		// Icons are cached in memory and on disc, and the default category drawable is shown while
		// loading and when the image URI is empty.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showStubImage(R.drawable.categories_default).showImageForEmptyUri(R.drawable.categories_default).build();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return menuFragment.categories.get(groupPosition).childs
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return menuFragment.categories.get(groupPosition).childs
				.get(childPosition).id;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; a layout is inflated only when the list has none to
		// offer.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_category_child,
					parent, false);
		}
		Category category = (Category) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.title)).setText(category.name);

		// The comparison is by reference, so only the exact object the fragment holds as selected
		// turns light blue. Every other row has its background reset, because a recycled view
		// still carries the colour of the row it showed before.
		if (getChild(groupPosition, childPosition) == menuFragment.selectedCategory) {
			convertView.setBackgroundColor(parent.getResources().getColor(
					R.color.light_blue));
		} else {
			convertView.setBackgroundColor(parent.getResources().getColor(
					R.color.child_unchecked));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null childs list counts as zero children, and the fragment's group-click handler uses
		// that count to choose between selecting the group and toggling it.
		ArrayList<Category> childs = menuFragment.categories.get(groupPosition).childs;
		return childs == null ? 0 : childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return menuFragment.categories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Before the first load, or after a city change clears the list, categories is null and
		// the list shows no groups.
		return menuFragment.categories == null ? 0 : menuFragment.categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return menuFragment.categories.get(groupPosition).id;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Icon size is applied only on a fresh inflate, because a recycled view already has these
		// layout params. The cast requires ic_category to sit directly inside a RelativeLayout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_category_parent,
					parent, false);
			ImageView categoryIcon = (ImageView) convertView
					.findViewById(R.id.ic_category);
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) categoryIcon
					.getLayoutParams();
			layoutParams.width = CategoryMenuFragment.categoryIconWidth;
			layoutParams.height = CategoryMenuFragment.categoryIconHeight;
			categoryIcon.setLayoutParams(layoutParams);
		}
		Category category = (Category) getGroup(groupPosition);
		ImageView categoryIcon = (ImageView) convertView
				.findViewById(R.id.ic_category);
		// The image is bound on every call because a recycled view may still hold another group's
		// icon.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(category.image, categoryIcon, imageOptions);
		((TextView) convertView.findViewById(R.id.title)).setText(category.name);

		ImageView indicator = (ImageView) convertView
				.findViewById(R.id.indicator);
		// Expanded groups show the down arrow, and collapsed groups show the right arrow.
		if (isExpanded) {
			indicator.setImageResource(R.drawable.icon_down_store);
		} else {
			indicator.setImageResource(R.drawable.icon_right_store);
		}
		// Groups use the same reference check as children, but with the group colours.
		if (getGroup(groupPosition) == menuFragment.selectedCategory) {

			convertView.setBackgroundColor(parent.getResources().getColor(
					R.color.group_checked));
		} else {

			convertView.setBackgroundColor(parent.getResources().getColor(
					R.color.group_unchecked));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
