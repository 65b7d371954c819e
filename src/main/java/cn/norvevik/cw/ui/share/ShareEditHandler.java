/*
 * Runs the share editor's follow-up work on the handler's thread, keyed by the codes the listeners
 * send. Codes 0 and 1 report the posting of a share, and 2 and 3 report a Weibo authorization.
 */
package cn.norvevik.cw.ui.share;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.norvevik.cw.ui.coupon.CouponPicker;
import cn.norvevik.cw.util.StatisticsUtils;

class ShareEditHandler extends Handler {

    final ShareEditAtivity activity;
    
    ShareEditHandler(ShareEditAtivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // On a posted share, a coupon is requested only when hasCoupon is set, using flag, shopId
        // and fooId. The loading view is hidden and a statistics event recorded before the editor
        // finishes.
        case 0:
            Toast.makeText(activity, "发表成功！！", Toast.LENGTH_SHORT).show();
            // 发放优惠券
            if (activity.hasCoupon) {
                CouponPicker pick = new CouponPicker(activity);
                pick.tryGetCoupon(activity.flag, activity.shopId, activity.fooId);
            }
            activity.hideLoading();
            StatisticsUtils.recordEvent(activity.fooId, activity.flag, activity);
            Log.d("ShareEditActivity", "share to weibo successed...");
            activity.finish();
            break;
        case 1:
            activity.hideLoading();
            Toast.makeText(activity, "发表失败！！", Toast.LENGTH_SHORT).show();
            break;
        // After authorization, imagePath is resolved to the file the image loader's disc cache
        // holds for it. The sharer then uploads that local path with the edited text, and
        // activity.callback receives the post result.
        case 2:
            Log.e("微博授权", "成功啦！！");
            String mPath = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(activity.imagePath).getAbsolutePath();
            activity.showLoading();
            activity.sharer.sharePicture(activity.shareEdit.getText().toString(), mPath, activity.callback);
            break;
        case 3:
            Toast.makeText(activity, "微博授权失败！！", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
        
    };
}
