/*
 * Forwards start and finish to a wrapped callback, then shows a long toast for a failed status.
 * Status 1 or 2 gives the timeout message, any other non-zero status gives the server-exception
 * message, and 0 shows nothing.
 */
package cn.norvevik.cw.ui;

import android.content.Context;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.ServiceCallback;

public class ErrorToastCallback extends EmptyCallback {
    private Context context;
    private ServiceCallback delegate;

    public ErrorToastCallback(ServiceCallback callback, BaseActivity context) {
        this.delegate = callback;
        this.context = context;
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onFinish(int status) {
        // The delegate handles the result before any toast is raised, so its work is not held up
        // by the error message.
        delegate.onFinish(status);

        switch (status) {
            case 0:
                break;
            case 1:
            case 2:
                Toast.makeText(context, R.string.timeout, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(context, R.string.server_exception, Toast.LENGTH_LONG)
                        .show();
        }
    }

}
