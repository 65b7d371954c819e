/*
 * Entry activity for WeChat SDK callbacks. onCreate and onNewIntent hand the incoming intent to
 * the API, which calls back onReq for requests and onResp for responses. A request of type 3
 * forwards its extras to the splash screen and keeps the transaction in a static field. Every
 * response is mapped to a toast, may trigger a coupon claim, and always finishes the activity.
 */
package cn.norvevik.cw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.SplashActivity;
import cn.norvevik.cw.ui.coupon.CouponPicker;
import cn.norvevik.cw.util.StatisticsUtils;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * Set from a type 3 request; because it is static, it outlives this activity after finish.
     */
    static public String pendingResult = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id),
                false);
        wxApi.registerApp(getResources().getString(R.string.wx_app_id));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onReq, which reads getIntent(), sees the new extras rather
        // than those from the first launch.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
        case 3:
            pendingResult = new GetMessageFromWX.Req(this.getIntent().getExtras()).transaction;
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            break;
        case 4:
            Toast.makeText(this, R.string.no_surport_operation,
                    Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;

        switch (resp.errCode) {
        case 0:
            result = R.string.errcode_success;
            // A coupon transaction is dash-separated, and parts 1 to 3 must be integers: for
            // example, "12-3-7-coupon" calls tryGetCoupon(12, 3, 7).
            if (resp.transaction.endsWith("coupon")) {
                CouponPicker picker = new CouponPicker(this);
                String[] info = resp.transaction.split("-");
                picker.tryGetCoupon(Integer.valueOf(info[1]), Integer.valueOf(info[2]), Integer.valueOf(info[3]));
            }
            // Statistics failures are caught and printed, so the toast and finish still happen.
            try {
                StatisticsUtils.recordEvent(getIntent().getIntExtra("foo_id", -1),
                        getIntent().getIntExtra("flag", -1), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case -2:
            result = R.string.errcode_cancel;
            break;
        case -4:
            result = R.string.errcode_deny;
            break;
        default:
            result = R.string.errcode_unknown;
            break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
    }
}
