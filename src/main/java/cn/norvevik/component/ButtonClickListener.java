package cn.norvevik.component;

import android.view.View;

import cn.norvevik.app.R;

class ButtonClickListener implements View.OnClickListener {
    final PhotoPreviewController controller;

    ButtonClickListener(PhotoPreviewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Left goes back a page, right goes forward; other view ids are ignored.
        switch (v.getId()) {
            case R.id.left_btn:
                controller.navigate(true);
                break;
            case R.id.right_btn:
                controller.navigate(false);
                break;
        }
    }
}
