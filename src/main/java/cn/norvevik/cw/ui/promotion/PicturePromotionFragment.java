/*
 * Shows promotion pictures two to a page in a ViewPager, with a page indicator along the bottom,
 * inside a padded FrameLayout. onCreate reads the pictures and the image width from the arguments
 * and derives the page count and page size. onCreateView builds the views from those values, and
 * PicturePageChangeListener updates currentPage and the indicator on each swipe.
 */
package cn.norvevik.cw.ui.promotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norvevik.component.InterceptViewPager;
import cn.norvevik.component.PageIndicator;
import cn.norvevik.cw.db.entity.PicturePromotion;

import java.util.ArrayList;

public class PicturePromotionFragment extends Fragment {
	int imageWidth;
	int pageWidth;
	ArrayList<PicturePromotion> pictures;
	int pageCount;
	int spacing;
	private ViewPager viewPager;
	PageIndicator indicator;
	int currentPage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("ViewPager", "onCreateView");
		FrameLayout parent = new FrameLayout(container.getContext());
		viewPager = new InterceptViewPager(container.getContext());
		viewPager.setBackgroundColor(getResources().getColor(cn.norvevik.app.R.color.white));
		viewPager.setId(0x00FF0001);
		viewPager.setAdapter(new PromotionPagerAdapter(this, getActivity()));
		// currentPage is reset to 0 only when there is more than one page; otherwise it keeps its
		// value.
		if (pageCount>1)
			currentPage = 0;
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));
		// The pager is twice pageWidth wide and pageWidth tall, centered. For example, pageWidth
		// 300 gives a 600 by 300 pager.
		FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(
				pageWidth * 2, pageWidth, Gravity.CENTER_HORIZONTAL);
		parent.addView(viewPager, viewPagerParams);
		
		indicator = new PageIndicator(container.getContext());
		indicator.setPageCount(pageCount);
		indicator.setCurrentPage(currentPage);
		indicator.setGravity(Gravity.CENTER_VERTICAL);
		// A single page hides the indicator. An empty list gives zero pages and leaves it visible.
		if (pageCount == 1)
			indicator.setVisibility(View.GONE);
		
		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, spacing*4, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		parent.addView(indicator, indicatorParams);
		parent.setPadding(0, spacing*8, 0, spacing*8);
		
		// The parent height is pageWidth plus the 8-spacing padding at top and at bottom.
		FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, pageWidth + spacing*16);
		parent.setLayoutParams(parentParams);
		
		return parent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		pictures = (ArrayList<PicturePromotion>) bundle.getSerializable("images");
		// The count rounds up: 5 pictures give 3 pages and 4 give 2.
		pageCount = pictures.size() % 2 == 0 ? pictures.size() / 2 : pictures.size() / 2 + 1;
		imageWidth = bundle.getInt("image_width");
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
    			5, getActivity().getResources().getDisplayMetrics());
		// For example, a 720 px image width with a 10 px spacing gives (720 - 120) / 2 = 300.
		pageWidth = (imageWidth - spacing*12) / 2;
	}
	
	@Override
	public void onDestroyView() {
		viewPager = null;
		indicator = null;
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.e("ViewPager", "onDestroy");
		super.onDestroy();
	}
}
