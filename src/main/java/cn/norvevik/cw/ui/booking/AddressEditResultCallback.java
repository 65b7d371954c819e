/*
 * Closes AddressEditActivity after an add or edit request. When the service result is 1 it returns
 * the address to the caller; any other result shows a failure toast and leaves the screen open.
 */
package cn.norvevik.cw.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

/**
 * 添加地址回调
 *
 */
class AddressEditResultCallback extends EmptyCallback {
    final AddressEditActivity activity;

    AddressEditResultCallback(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int responseCode) {
        // Only the service result is checked here; responseCode is not consulted.
        if (activity.addressService.getResult() == 1) {
            Intent result = new Intent();
            result.putExtra("address", activity.address);

            // For the EDIT action the original list position is passed back so the caller can
            // replace that entry. It defaults to 0 when the extra is absent.
            if ("cn.norvevik.cw.action.EDIT".equals(activity.action)) {
                int position = activity.getIntent().getIntExtra("position", 0);
                result.putExtra("position", position);
            }

            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.add_or_edit_fail,
                    Toast.LENGTH_LONG).show();
        }
    }

}
