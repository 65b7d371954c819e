/*
 * Keeps the banner fragment's page state in step with the pager by storing each selected page and
 * showing it on the page indicator.
 */
package cn.norvevik.cw.ui.promotion;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PictureBannerFragment fragment;

    BannerPageChangeListener(PictureBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int i) {

        fragment.currentPage = i;

        fragment.pageIndicator.setCurrentPage(fragment.currentPage);

    }
}
