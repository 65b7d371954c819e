/*
 * Shows the guide images in a pager with a circle indicator. Swiping further on the last page
 * saves a preference flag and opens MainActivity. Touch events are handled through
 * GuideTouchListener and the GestureDetector built in onCreate, and page changes go to
 * GuidePageListener. onScroll relies on currentPage matching the page on screen.
 */
package cn.norvevik.cw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.norvevik.app.R;

import com.viewpagerindicator.CirclePageIndicator;

public class GuideActivity extends Activity implements GestureDetector.OnGestureListener {
    /**
     * The array order sets the page order, and its last index decides when a scroll ends the
     * guide.
     */
    public final static int[] guideImages = new int[]{
            R.drawable.guide_0,
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3,
    };

    ViewPager pager;
    GestureDetector gestureDetector;

    int currentPage;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new GuidePagerAdapter());
        gestureDetector = new GestureDetector(this,this);
        pager.setOnTouchListener(new GuideTouchListener(this));
        indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new GuidePageListener(this));
    }
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        boolean consumed = false;
        // v is the horizontal distance scrolled since the previous event, and it is positive when
        // the finger moves left. More than 25 on the last page counts as swiping past the end.
        if (currentPage == guideImages.length - 1 && v > 25) {
            // Resetting to -1 stops later scroll events of the same gesture from passing the check
            // again and opening MainActivity a second time.
            currentPage = -1;

            // SplashActivity.launchNext reads this file and key so the guide is skipped on later
            // launches.
            getSharedPreferences("GuideActivity", MODE_PRIVATE)
                    .edit()
                    .putBoolean("guide", true)
                    .commit();

            GuideActivity.this.startActivity(new Intent(GuideActivity.this, MainActivity.class));
            GuideActivity.this.finish();
            overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
            consumed = true;
        }

        return consumed;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

}
