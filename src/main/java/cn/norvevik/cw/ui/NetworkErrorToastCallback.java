/*
 * Adds error toasts on top of DelegatingCallback. The wrapped callback finishes and the loading
 * indicator is hidden before any toast appears.
 */
package cn.norvevik.cw.ui;

import android.content.Context;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.ServiceCallback;

public class NetworkErrorToastCallback extends DelegatingCallback {
    private Context context;

    public NetworkErrorToastCallback(ServiceCallback callback, BaseActivity context) {
        super(callback, context);
        this.context = context;
    }

    @Override
    public void onFinish(int status) {
        super.onFinish(status);

        // Status 1 shows network-disabled, 2 shows timeout and 32 shows response timeout. Any
        // other non-zero status shows the server-exception message, and 0 shows nothing.
        switch (status) {
            case 0:
                break;
            case 1:
                Toast.makeText(context, R.string.network_disable, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(context, R.string.timeout, Toast.LENGTH_LONG).show();
                break;
            case 32:
                Toast.makeText(context, R.string.response_timeout, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(context, R.string.server_exception, Toast.LENGTH_LONG)
                        .show();
        }
    }
}
