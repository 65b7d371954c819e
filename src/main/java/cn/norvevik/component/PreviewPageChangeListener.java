package cn.norvevik.component;

import android.support.v4.view.bq;

class PreviewPageChangeListener extends bq {
    final PhotoPreviewController controller;

    PreviewPageChangeListener(PhotoPreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void a_(int position) {
        controller.indicator.setCurrentPage(position);
        controller.zoomedFlags.get(
                position, true);
        controller.updateButtons(position);
    }
}
