/*
 * Pages through the static GuideActivity.guideImages array with one full-size ImageView per
 * drawable. getCount returns the array length, so every position the pager asks for indexes inside
 * it.
 */
package cn.norvevik.cw.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GuidePagerAdapter extends android.support.v4.view.PagerAdapter {

  @Override
  public Object instantiateItem(ViewGroup container, int position) {

    // A new ImageView is built every time and removed by destroyItem, so no page view is kept or
    // reused.
    ImageView view = new ImageView(container.getContext());
    view.setScaleType(ImageView.ScaleType.FIT_XY);
    view.setImageResource(GuideActivity.guideImages[position]);

    ViewPager.LayoutParams params = new ViewPager.LayoutParams();
    params.height = ViewGroup.LayoutParams.FILL_PARENT;
    params.width = ViewGroup.LayoutParams.FILL_PARENT;

    container.addView(view, params);

    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the view itself as the page key, so matching is by identity.
    return view == object;

  }

  @Override
  public int getCount() {

    return GuideActivity.guideImages.length;

  }

}
