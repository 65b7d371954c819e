/*
 * Adapts home catalog items to a drag-and-drop grid. The constructor derives the row count and
 * measures the grid icon once. getView reuses each cell's GridViewHolder, binds the item, derives
 * the cell's state from its position, applies the editable flag and attaches a delete listener for
 * that position.
 */
package cn.norvevik.cw.ui.home;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norvevik.app.R;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HomeGridAdapter extends org.askerov.dynamicgrid.BaseDynamicGridAdapter {
	/**
	 * Shared loader options: images are cached in memory and on disk, and scaled to exactly fill
	 * the view.
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions IMAGE_OPTIONS = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY).build();

	boolean editable = false;
	/**
	 * Leading positions below this count get state 2 and never show a delete icon.
	 */
	int headCount = 0;
	// 总行数
	public int pageCount = 0;
	// 列数
	public int columnCount = 0;
	// 上下文
	Context context;
	public HomeFragment host;
	// 图标大小
	private RelativeLayout.LayoutParams itemLayoutParams;

	public HomeGridAdapter(Fragment fragment, List<?> items, int columns) {
		super(fragment.getActivity(), items, columns);
		// Rows are rounded up: 10 items in 4 columns gives 10 / 4 = 2, plus 1 for the remainder,
		// so 3.
		pageCount = (items.size() % columns == 0) ? items.size() / columns : items.size() / columns + 1;
		columnCount = columns;
		context = fragment.getActivity();
		host = (HomeFragment) fragment;
		// 实际测量，得到图标的大小
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Decoding only the bounds reads the icon's pixel size without loading the bitmap.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_hot_home, option);
		itemLayoutParams = new RelativeLayout.LayoutParams(option.outWidth, option.outHeight);
	}

	/** Rows, columns and items, for the log. */
	public String getPageInfo() {
		return "rows=" + pageCount + ", columns=" + columnCount + ", items=" + getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		GridViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.home_grid_item, null);
			holder = new GridViewHolder(this, v, itemLayoutParams);
			v.setTag(holder);
		} else {
			holder = (GridViewHolder) v.getTag();
		}

		// 显示内容
		HomeItem item = (HomeItem) getItem(position);
		holder.bind(item);
		holder.item = (HomeItem) getItem(position);
		// For 8 items with headCount 0, position 7 gets state 3 and positions 0 to 6 get state 1.
		if (position < headCount) {
			holder.state = 2;
		} else if (position == getCount() - 1) {
			holder.state = 3;
		} else {
			holder.state = 1;
		}
		holder.setDeleteVisible(editable);
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		return v;
	}
}
