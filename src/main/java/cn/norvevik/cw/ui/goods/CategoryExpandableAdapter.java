/*
 * Feeds an expandable category list from the activity's categories, each group a Category and its
 * childs the children. Group views get an icon box fixed to the default icon's intrinsic size, an
 * image from the category's URL and an arrow matching the expanded state; group and child
 * backgrounds mark the activity's selectedCategory. The constructor also stores on the activity
 * the image options that getGroupView passes to the image loader, so the adapter must exist before
 * any group is drawn.
 */
package cn.norvevik.cw.ui.goods;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Category;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class CategoryExpandableAdapter extends BaseExpandableListAdapter {

	final ProductCenterActivity activity;

	/**
	 * 获取分类的时候缓存高度和宽度，用来在绘制分类图标的时候指定高和宽，避免后续代码中再次读取高宽。
	 */
	private int iconWidth, iconHeight;

	public CategoryExpandableAdapter(ProductCenterActivity activity) {
		this.activity = activity;
		// On a new instance both sizes are still 0, so the default drawable is read here; its
		// intrinsic size becomes the fixed box for every group icon.
		if (iconWidth == 0 || iconHeight == 0) {
			Drawable d = activity.getResources().getDrawable(R.drawable.categories_default);
			iconWidth = d.getIntrinsicWidth();
			iconHeight = d.getIntrinsicHeight();
		}
		// Disk cache only, no memory cache, with the default category drawable as stub and
		// empty-URI image.
		activity.imageLoader = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(true).delayBeforeLoading(10)
				.showStubImage(R.drawable.categories_default)
				.showImageForEmptyUri(R.drawable.categories_default)
				.build();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activity.categories.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return activity.categories.get(groupPosition).childs.get(childPosition).id;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_product_center_child_item, parent, false);
		}

		Category data = (Category) getChild(groupPosition, childPosition);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(data.name);

		// Selection is matched by object identity, not by id, so selectedCategory must be an
		// instance held in categories.
		if (activity.selectedCategory == data) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.child_unchecked));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<Category> childs = activity.categories.get(groupPosition).childs;
		// A group whose childs is null, such as the entry at position 0 added after loading,
		// reports zero children.
		return childs == null ? 0 : childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.categories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null category list shows as an empty list.
		return activity.categories == null ? 0 : activity.categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return activity.categories.get(groupPosition).id;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_category_parent, parent, false);
			ImageView category = (ImageView) convertView.findViewById(R.id.ic_category);

			// The cast requires the icon to sit in a RelativeLayout; the size is set only on
			// inflation since it is the same for every group.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) category.getLayoutParams();
			lp.width = iconWidth;
			lp.height = iconHeight;
			category.setLayoutParams(lp);
		}

		Category data = (Category) getGroup(groupPosition);
		ImageView category = (ImageView) convertView.findViewById(R.id.ic_category);
		if (!TextUtils.isEmpty(data.image)) {
			ImageLoader.getInstance().displayImage(data.image, category, activity.imageLoader);
		} else {
			category.setImageResource(R.drawable.categories_default);
		}
		// The first group always shows the hot-sale icon, overriding whatever was loaded or set
		// just above.
		if (groupPosition == 0) {
			category.setImageResource(R.drawable.icon_hot_store);
		}

		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(data.name);

		ImageView indicator = (ImageView) convertView.findViewById(R.id.indicator);
		if (isExpanded) {
			indicator.setImageResource(R.drawable.icon_down_store);
		} else {
			indicator.setImageResource(R.drawable.icon_right_store);
		}

		// A selected group with children keeps the unselected colour and its selected child
		// carries the highlight; only a childless selected group gets the checked colour.
		if (activity.selectedCategory == data) {
			if (this.getChildrenCount(groupPosition) > 0) {
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.group_unchecked));
			} else {
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.group_checked));
			}
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.group_unchecked));
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the Category.id values returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
