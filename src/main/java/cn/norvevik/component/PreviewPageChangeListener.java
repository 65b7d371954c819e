package cn.norvevik.component;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PhotoPreviewController controller;

    PreviewPageChangeListener(PhotoPreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        controller.indicator.setCurrentPage(position);
        controller.zoomedFlags.get(
                position, true);
        controller.updateButtons(position);
    }
}
