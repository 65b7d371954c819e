/*
 * Wraps another ServiceCallback so that a BaseActivity's loading indicator shows before the
 * wrapped onStart and hides after the wrapped onFinish. With a null activity the indicator is
 * skipped.
 */
package cn.norvevik.cw.ui;

import cn.norvevik.cw.service.ServiceCallback;

public class DelegatingCallback implements ServiceCallback {

    private BaseActivity listener;
    private ServiceCallback delegate;

    public DelegatingCallback(ServiceCallback callback, BaseActivity listener) {
        this.listener = listener;
        this.delegate = callback;
    }

    @Override
    public void onStart() {
        if (listener != null)
            listener.showLoading();
        delegate.onStart();
    }

    @Override
    public void onFinish(int status) {
        // The wrapped callback runs first, so the indicator stays up while it handles the result.
        delegate.onFinish(status);

        if (listener != null)
            listener.hideLoading();
    }

}
