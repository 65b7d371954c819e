/*
 * Waits for the share image to load, then attaches a scaled thumbnail to the WeChat media message
 * when a bitmap arrives. It then asks ShareListActivity to send the message. A failed load sends
 * it without a thumbnail, so the share goes out either way.
 */
package cn.norvevik.cw.ui.share;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

class WeixinShareImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

    final ShareListActivity activity;
    private final WXMediaMessage message;
    private final boolean withImage;
    private final com.tencent.mm.sdk.openapi.IWXAPI callback;
    
    WeixinShareImageListener(ShareListActivity activity, WXMediaMessage message, boolean withImage, com.tencent.mm.sdk.openapi.IWXAPI callback) {
        this.activity = activity;
        this.message = message;
        this.withImage = withImage;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            Log.i("ShareListActivity", "创建缩略图");
            // The thumbnail is 114 pixels wide with height kept in proportion; for example, 600
            // wide by 400 high gives wh 0.6667 and height 76.
            float wh = (float) 1.0 * loadedImage.getHeight() / loadedImage.getWidth();
            final int thumbW = 114;
            final int thumbH = (int)(wh * thumbW);
            Bitmap thumb = Bitmap.createScaledBitmap(loadedImage, thumbW, thumbH, true);
            Log.i("ShareListActivity", "缩略图高：" + thumb.getHeight() + "宽：" + thumb.getWidth());
            byte[] thumbImg = ShareListActivity.bitmapToBytes(thumb, false);
            message.thumbData = thumbImg;
        }
        Log.i("ShareListActivity", "发送微博信息-带图片");
        // Runs even when loadedImage is null, in which case thumbData is left as it was.
        activity.sendToWeixin(withImage, callback, message);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.i("ShareListActivity", "发送微博信息-不带图片");
        activity.sendToWeixin(withImage, callback, message);
    }
}
