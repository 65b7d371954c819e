/*
 * Runnable that reports the outcome of a save: it shows a toast through the controller with the
 * photo_save_success string when success is true, and photo_save_failed otherwise.
 */
package cn.norvevik.component;

import cn.norvevik.app.R;

class SaveResultToast implements Runnable {
    final PhotoPagerAdapter adapter;
    private final boolean success;

    SaveResultToast(PhotoPagerAdapter adapter, boolean success) {
        this.adapter = adapter;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            adapter.controller.showToast(adapter.controller.activity.getString(R.string.photo_save_success));
        } else {
            adapter.controller.showToast(adapter.controller.activity.getString(R.string.photo_save_failed));
        }
    }
}
