/*
 * Full-screen gallery of shop photos, with URLs taken from the comma-separated shopImage extra. A
 * PhotoPagerAdapter feeds the pager, and a page indicator is added near the bottom of the root
 * layout. Left and right arrow buttons, plus back, go through EnvironmentClickListener.
 * createCloseListener steps one page and adjusts the arrows, updateArrows sets them for a given
 * position, and PhotoPageChangeListener keeps the indicator in step with swipes.
 */
package cn.norvevik.cw.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.promotion.HackyViewPager;
import cn.norvevik.component.PageIndicator;

public class ShopEnvironmentActivity extends BaseActivity {

    private ImageButton leftButton;
    private ImageButton rightButton;
    String[] imageUrls;
    /**
     * Created only when at least one image URL is present, so it stays null for an empty gallery.
     */
    SparseBooleanArray checkedItems;
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    {
        // Photos are cached both in memory and on disk.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
    }

    View.OnClickListener navClickListener = new EnvironmentClickListener(this);
	private HackyViewPager pager;
	
    /**
     * Moves one page left or right and hides the arrow at the end reached. With 3 pages at
     * position 1, pressing right gives 2 == count - 1, which hides right and shows left. The new
     * position is not range-checked before setCurrentItem.
     */
    void createCloseListener(boolean left) {
        int selected = pager.getCurrentItem();
        int count = pager.getAdapter().getCount();
        if(left) {
            selected--;
            if(selected == 0) {
            	leftButton.setVisibility(View.GONE);
            	rightButton.setVisibility(View.VISIBLE);
            }
        } else {
            selected++;
            if(selected == count - 1) {
            	rightButton.setVisibility(View.GONE);
            	leftButton.setVisibility(View.VISIBLE);
            }
        }
        pager.setCurrentItem(selected);
    }
    
    void updateArrows(int position) {
        // The first branch catches a single image and also an empty array: with length 0, 0 >= -1
        // holds, so both arrows are hidden.
        if(position == 0 && position >= imageUrls.length - 1) {
        	leftButton.setVisibility(View.GONE);
        	rightButton.setVisibility(View.GONE);
        } else if(position == 0) {
        	leftButton.setVisibility(View.GONE);
        	rightButton.setVisibility(View.VISIBLE);
        } else if(position == imageUrls.length - 1) {
        	rightButton.setVisibility(View.GONE);
        	leftButton.setVisibility(View.VISIBLE);
        } else {
        	leftButton.setVisibility(View.VISIBLE);
        	rightButton.setVisibility(View.VISIBLE);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_environment);
		int selected = 0;
		String shopImage = "";
		Intent intent = getIntent();
		// getStringExtra can return null; TextUtils.isEmpty treats null and "" the same, leaving
		// imageUrls empty.
		if (intent != null) {
			shopImage = intent.getStringExtra("shopImage");
		}
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.shop_environment);
		imageUrls = new String[0];
		if (!TextUtils.isEmpty(shopImage)) {
			// Each comma-separated part becomes one page, so "a.jpg,b.jpg" yields two pages
			// starting at index 0.
			imageUrls = shopImage.split(",");
			checkedItems = new SparseBooleanArray(imageUrls.length);
		}
		findViewById(R.id.zoomLayout).setVisibility(View.VISIBLE);
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, imageUrls, this);
		// setup gallery
		pager = (HackyViewPager) findViewById(R.id.expanded_image);
		pager.setVisibility(View.VISIBLE);
		pager.setAdapter(adapter);
		pager.setCurrentItem(selected);

		PageIndicator indicator = new PageIndicator(this);
		indicator.setPageCount(pager.getAdapter().getCount());
		indicator.setCurrentPage(selected);

        this.leftButton = (ImageButton) findViewById(R.id.left_btn);
        this.rightButton = (ImageButton) findViewById(R.id.right_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        // updateArrows decides the final arrow state, overriding the visibility set just above.
        updateArrows(selected);
        leftButton.setOnClickListener(navClickListener);
        rightButton.setOnClickListener(navClickListener);
        
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER);
        // The indicator sits a third of the gap between screen height and width above the bottom;
        // on a 1920 by 1080 screen that is 280 pixels.
        params.bottomMargin = (getScreenHeight() - getScreenWidth()) / 3;
        FrameLayout photoLayout = (FrameLayout) findViewById(R.id.rootLayout);
        photoLayout.addView(indicator, params);
        pager.setOnPageChangeListener(new PhotoPageChangeListener(this, indicator));
	    findViewById(R.id.back).setOnClickListener(navClickListener);
	}
}
