// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry). WeChat itself is not
// rebuilt: the IWXAPI it makes registers any app id, and sendReq answers a request at once as
// WeChat would after a successful share, by starting the app's entry activity (the manifest's
// activity named ....wxapi.WXEntryActivity) with a success response (errCode 0, the request's
// transaction) in its extras; handleIntent reads such a response, or a request put there the
// same way, and calls the handler's onResp or onReq. sendResp has no WeChat to hand the answer
// to and drops it.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class WXAPIFactory {
    static final String EXTRA_TYPE = "wx_stub_type";
    static final String EXTRA_TRANSACTION = "wx_stub_transaction";
    static final String EXTRA_ERR_CODE = "wx_stub_err_code";
    static final String EXTRA_ERR_STR = "wx_stub_err_str";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext());
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            ComponentName entry = findEntryActivity();
            if (entry == null) {
                return false;
            }
            Intent intent = new Intent().setComponent(entry)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_TYPE, req.getType())
                    .putExtra(EXTRA_TRANSACTION, req.transaction)
                    .putExtra(EXTRA_ERR_CODE, 0);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean sendResp(BaseResp resp) {
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(EXTRA_TYPE)) {
                return false;
            }
            final int type = extras.getInt(EXTRA_TYPE);
            if (extras.containsKey(EXTRA_ERR_CODE)) {
                BaseResp resp = new BaseResp() {
                };
                resp.errCode = extras.getInt(EXTRA_ERR_CODE);
                resp.errStr = extras.getString(EXTRA_ERR_STR);
                resp.transaction = extras.getString(EXTRA_TRANSACTION);
                handler.onResp(resp);
            } else if (type == 3) {
                handler.onReq(new GetMessageFromWX.Req(extras));
            } else {
                BaseReq req = new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                req.transaction = extras.getString(EXTRA_TRANSACTION);
                handler.onReq(req);
            }
            return true;
        }

        private ComponentName findEntryActivity() {
            try {
                ActivityInfo[] activities = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (int i = 0; activities != null && i < activities.length; i++) {
                    if (activities[i].name.endsWith(".wxapi.WXEntryActivity")) {
                        return new ComponentName(context, activities[i].name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no package info: no entry activity
            }
            return null;
        }
    }
}
