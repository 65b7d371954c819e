/*
 * Serves the activity's prebuilt grid pages to the ViewPager. Each page is added to the container
 * the first time its position is requested and is then kept, because destroyItem removes nothing.
 * addedCount tracks how many pages have been added so far.
 */
package cn.norvevik.cw.ui.comment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ExpressionPagerAdapter extends PagerAdapter {
    int addedCount;

    final CommentPostActivity activity;

    ExpressionPagerAdapter(CommentPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position > addedCount - 1) {
            container.addView(activity.pages.get(position));
            addedCount++;
        }

        System.out.println("list.size()=" + activity.pages.size());

        return activity.pages.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Pages are returned as their own keys, so an identity comparison is enough.
        return v == obj;
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }
}
