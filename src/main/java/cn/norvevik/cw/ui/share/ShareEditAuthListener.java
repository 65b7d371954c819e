/*
 * Turns an authorization result into an empty message on the editor's handler, 2 on success and 3
 * on failure, dropping the error text.
 */
package cn.norvevik.cw.ui.share;

//微博授权后的回调函数，允许分享时进行分享
class ShareEditAuthListener implements ShareCallback {

    final ShareEditAtivity activity;
    
    ShareEditAuthListener(ShareEditAtivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess() {
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onFailure(String error) {
        activity.handler.sendEmptyMessage(3);
    }

}
