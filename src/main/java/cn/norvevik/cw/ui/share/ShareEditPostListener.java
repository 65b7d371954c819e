/*
 * Reports the outcome of posting a share to the editor's handler as message 0 on success and 1 on
 * failure, dropping the error text.
 */
package cn.norvevik.cw.ui.share;

/**
 * 分享内容提交后的回调函数
 *
 */
class ShareEditPostListener implements ShareCallback {

    final ShareEditAtivity activity;
    
    ShareEditPostListener(ShareEditAtivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess() {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(String error) {
        activity.handler.sendEmptyMessage(1);
    }

}
