/*
 * Handles the result of a coupon request for LoginForCouponActivity by reading the
 * ReceivePrivilegeService response once the call finishes with code 0. A ret of 3 records the
 * share event and swaps the login layout for the repeat layout on the same screen. A ret of 1
 * records the event, builds a Coupon from the response and the ShareEvent, and replaces the
 * activity with GetCouponResultActivity. Any other ret is only logged.
 */
package cn.norvevik.cw.ui.coupon;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.db.entity.ShareEvent;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.privilege.ReceivePrivilegeResponse;
import cn.norvevik.cw.service.privilege.ReceivePrivilegeService;

/**
 * 领取优惠券返回处理
 *
 */
class CouponClaimCallback extends EmptyCallback {

    /**
     * 领取优惠服务
     */
    private final ReceivePrivilegeService claimService;

    /**
     * 返回处理
     */
    private final CouponPicker callback;

    /**
     * 事件
     */
    private final String eventKey;

    /**
     * 登录领券界面
     */
    final LoginForCouponActivity activity;

    /**
     * 优惠券
     */
    private final ShareEvent shareEvent;

    CouponClaimCallback(
            final LoginForCouponActivity activity,
            final ReceivePrivilegeService claimService,
            final CouponPicker callback,
            final String eventKey,
            final ShareEvent shareEvent
    ) {
        this.activity = activity;
        this.claimService = claimService;
        this.callback = callback;
        this.eventKey = eventKey;
        this.shareEvent = shareEvent;
    }

    /**
     * Any code other than 0 is ignored, and no message is shown to the user.
     */
    @Override
    public void onFinish(final int code) {
        if (code == 0) {

            final ReceivePrivilegeResponse response = claimService.getResponse();
            if (response.ret == 3) {    // 已领取过
                // 记录
                callback.recordShareHistory(eventKey);
                // In this case the user stays on the current screen, and only the visible layout
                // changes.
                activity.findViewById(R.id.login_layout).setVisibility(View.GONE);
                activity.findViewById(R.id.repeat_layout).setVisibility(View.VISIBLE);
            } else if (response.ret == 1) {         // 领取成功

                // 记录
                callback.recordShareHistory(eventKey);

                // 领券页
                final Coupon coupon = new Coupon();
                coupon.billno = response.billno;
                // The claim time is stored as whole seconds; for example 1,500,000 ms becomes
                // 1,500.
                coupon.get_time = (int) (System.currentTimeMillis() / 1000);
                coupon.used = 0;
                coupon.promotion_type = 4;
                coupon.url = response.url;
                // Dates, text, discount and promotion id all come from the ShareEvent given to the
                // constructor, so that event must be non-null whenever ret is 1.
                coupon.start_date = shareEvent.start_date;
                coupon.end_date = shareEvent.end_date;
                coupon.content = shareEvent.content;
                coupon.intro = shareEvent.intro;
                coupon.promotion_id = shareEvent.id;
                coupon.title = shareEvent.title;
                coupon.discount = shareEvent.discount;
                final Intent intent = new Intent(activity.getApplicationContext(), GetCouponResultActivity.class);
                intent.putExtra("coupon", coupon);
                // The ret passed on is always 1 in this branch.
                intent.putExtra("ret", response.ret);
                activity.startActivity(intent);
                activity.finish();
                // 取消跳转动画
                activity.overridePendingTransition(0, 0);
            } else {
                Log.e("LoginForCouponActivity", "优惠券领取失败");
            }
        }
    }

}
