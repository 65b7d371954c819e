/*
 * Receives the QQ share SDK's outcome for the share list screen and always closes that screen.
 * Completion may claim a coupon and records a statistics event. Cancel records the same event, and
 * an error is only logged.
 */
package cn.norvevik.cw.ui.share;

import android.util.Log;

import org.json.JSONObject;

import cn.norvevik.cw.ui.coupon.CouponPicker;
import cn.norvevik.cw.util.StatisticsUtils;

/**
 * QQ分享结果回调函数
 *
 */
class TencentShareListener implements com.tencent.tauth.IUiListener {

    final ShareListActivity activity;
    private final int shareType;
    private final int shareId;
    private final boolean needCoupon;
    private final int couponId;
    
    TencentShareListener(ShareListActivity activity, int shareType, int shareId, boolean needCoupon, int couponId) {
        this.activity = activity;
        this.shareType = shareType;
        this.shareId = shareId;
        this.needCoupon = needCoupon;
        this.couponId = couponId;
    }

    @Override
    public void onCancel() {
        Log.i(ShareListActivity.TAG, "QQ分享取消");
        // 记录分享日志
        StatisticsUtils.recordEvent(shareType, shareId, activity);
        activity.finish();
        // Passing 0 for both animations right after finish removes the closing transition; the
        // same pair follows each of the three outcomes.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onError(com.tencent.tauth.UiError e) {
        Log.e(ShareListActivity.TAG, "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onComplete(JSONObject response) {
        Log.i(ShareListActivity.TAG, "onComplete:" + response.toString());
        // The coupon is requested only when the constructor's needCoupon was true, with shareId,
        // couponId and shareType passed in that order.
        if (needCoupon) {
            CouponPicker pick = new CouponPicker(activity);
            pick.tryGetCoupon(shareId, couponId, shareType);
        }
        // 记录分享日志
        StatisticsUtils.recordEvent(shareType, shareId, activity);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

}
