/*
 * Hosts the goods store screen: a sliding category menu beside a content frame holding either
 * CascadeFragment or GoodsGridFragment. Menu and load callbacks update the content fragment and
 * change the sliding menu's touch mode. switchContent can swap content through a two-part 3D flip.
 * animateContentSwap turns a snapshot of the old content away, OverlayAnimationListener removes it
 * and posts FlipRunnable, and SnapshotAnimationListener clears switching once the new content has
 * turned in. While switching is true, further swaps are ignored.
 */
package cn.norvevik.cw.ui.goods;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import cn.norvevik.component.Rotate3dAnimation;
import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Category;

import com.slidingmenu.lib.SlidingMenu;

public class StoreFragment extends Fragment
		implements GoodsFragmentHost, CategoryMenuCallback {
	private SlidingMenu slidingMenu;
	/**
	 * Set in onCategorySelected, and cleared on load start, load error and cache check. openMenu
	 * and setListMode act only while it is set.
	 */
	Category selectedCategory;
	GoodsFragment contentFragment;
	private android.support.v4.app.FragmentManager fragmentManager;
	/**
	 * True from the start of switchContent until SnapshotAnimationListener ends the flip; a swap
	 * without animation clears it at once.
	 */
	boolean switching;
	/**
	 * Remembers the last chosen mode; onActivityCreated uses it for the first content fragment.
	 */
	private boolean cascadeMode = true;
	/**
	 * Shared with FlipRunnable, so both halves of the flip use the same depth.
	 */
	float cameraDepth = 1200.0f;

	private void addMenuFragment() {
		android.support.v4.app.FragmentManager fm = getChildFragmentManager();
		CategoryMenuFragment menu = new CategoryMenuFragment();
		// The "menu" tag lets onRetry find this fragment in the same child fragment manager.
		fm.beginTransaction().add(R.id.menu_frame, menu, "menu").commit();		
	}

	private void animateContentSwap(ViewGroup container, String key) {
		final float centerX = container.getWidth() / 2.0f;
		final float centerY = container.getHeight() / 2.0f;
		// "cascade" turns the old content to -90 degrees and any other key to +90; FlipRunnable
		// continues from the opposite side.
		float angle = "cascade".equals(key) ? -90.0f : 90.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, angle, centerX, centerY, cameraDepth, true);
		rotation.setDuration(500);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new OverlayAnimationListener(this, container, key));
		container.startAnimation(rotation);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View root = inflater.inflate(R.layout.fragment_store, container, false);	
		slidingMenu = (SlidingMenu) root.findViewById(R.id.slidingmenulayout);
		// When the view is recreated with a category still selected, this restores the touch mode
		// that onCategorySelected set.
		if (selectedCategory != null) {
			slidingMenu.setTouchModeAbove(1);
		}
		
		return root;		
	}

	@Override
	public void onCategorySelected(Category category) {
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.showContent(true);
		selectedCategory = category;
		contentFragment.selectCity(category, false, true);
	}

	public void switchContent(boolean cascade, boolean animation) {
		// Requests that arrive mid-swap are dropped, not queued.
		if (switching) {
			return;
		}
		
		switching = true;
		cascadeMode = cascade;
		
		if (cascade) {
			contentFragment = new CascadeFragment();
		}
		else {
			contentFragment = new GoodsGridFragment();
		}
		
		if (animation) {
			ViewGroup container = (ViewGroup) getView().findViewById(R.id.content_frame);
			// The snapshot of the old content is taken before the replace, so the overlay shows
			// what was on screen.
			container.setDrawingCacheEnabled(false);
			container.setDrawingCacheEnabled(true);
			Bitmap snapshot = container.getDrawingCache();
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageBitmap(snapshot);
			imageView.setClickable(true);
			fragmentManager.beginTransaction().replace(R.id.content_frame, contentFragment, cascade ? "cascade" : "list").commit();
			// Running the replace now puts the new fragment's view in the container before the
			// overlay is added on top.
			fragmentManager.executePendingTransactions();
			// Added last, so OverlayAnimationListener's removal of the last child takes exactly
			// this overlay.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The new list stays hidden under the overlay until OverlayAnimationListener shows it
			// again.
			container.findViewById(R.id.xlist).setVisibility(View.GONE);
			animateContentSwap(container, cascade ? "cascade" : "list");
		}
		else {
			fragmentManager.beginTransaction().replace(R.id.content_frame, contentFragment, cascade ? "cascade" : "list").commit();
			// Without animation, the swap is complete here.
			switching = false;
		}
		
	}

	@Override
	public void onLoadStart() {
		// Loading locks the menu's touch mode and forgets the category, so openMenu and
		// setListMode do nothing until a new category is selected.
		slidingMenu.setTouchModeAbove(2);
		selectedCategory = null;
		contentFragment.showLoading();
	}

	@Override
	public void setListMode(boolean isListMode) {
		if (selectedCategory != null) {
			// The new content fragment has no data, so the selected category is passed to it again
			// right after the swap.
			switchContent(isListMode, true);
			contentFragment.selectCity(selectedCategory, false, true);	
		}
	}

	@Override
	public void onCacheChecked(boolean hasCache) {
		slidingMenu.setTouchModeAbove(2);
		selectedCategory = null;
		contentFragment.showShopClosed(hasCache);		
	}

	@Override
	public void onRetry() {
		// Looks up the fragment tagged in addMenuFragment; the cast assumes it exists.
		CategoryMenuFragment menu = (CategoryMenuFragment) fragmentManager.findFragmentByTag("menu");
		menu.requestCategories();
	}

	@Override
	public void openMenu() {
		if (selectedCategory != null) {
			slidingMenu.toggle(true);
		}
	}

	@Override
	public void onLoadError(int errorCode) {
		slidingMenu.setTouchModeAbove(2);
		selectedCategory = null;
		contentFragment.showErrorAndReset(errorCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getChildFragmentManager();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset whenever the activity is created, so a flag left set by an unfinished swap cannot
		// block later swaps.
		switching = false;
		contentFragment = (GoodsFragment) fragmentManager.findFragmentById(R.id.content_frame);
		// A content fragment restored by the fragment manager means the menu already exists; the
		// menu and the first content are added only when none is found.
		if (contentFragment == null) {
			addMenuFragment();
			switchContent(cascadeMode, false);
		}
	}
	
	@Override
	public void onDestroyView() {
		slidingMenu = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clears the whole shared ProductCache that the adapters and detail screens read from.
		ProductCache.getInstance().clear();
		super.onDestroy();
	}
}
