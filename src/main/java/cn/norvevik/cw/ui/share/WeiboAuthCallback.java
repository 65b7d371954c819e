/*
 * Bridges the Weibo SSO authorization listener to a ShareCallback. A valid token is saved through
 * the owning WeiboAuthManager before onSuccess. An invalid token, an exception or a cancel each
 * ends in onFailure("Failed"), the last two after a long toast.
 */
package cn.norvevik.cw.ui.share;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements com.sina.weibo.sdk.auth.WeiboAuthListener {
		 private final ShareCallback callback;
		 final WeiboAuthManager owner;
		 WeiboAuthCallback(WeiboAuthManager owner, ShareCallback callback)
		 {
			 this.owner = owner;
			 this.callback = callback;
		 }
		
	     //授权成功之后，返回的结果
		 @Override  
	     public void onComplete(Bundle values){
			 Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
			 Log.e("complete", "success");
			 // Saving first means the callback can read the new token from preferences at once,
			 // since saveToken commits synchronously.
			 if (token.isSessionValid()){
				 owner.saveToken(token);
				 callback.onSuccess();
			 } else {
				 callback.onFailure("Failed");
			 }
		 }

		@Override
		public void onWeiboException(WeiboException e) {
			//授权时发生的异常
			Toast.makeText(owner.activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			callback.onFailure("Failed");
		}

		@Override
		public void onCancel() {
			// 用户取消授权时显示
			Toast.makeText(owner.activity, "Cancel", Toast.LENGTH_LONG).show();  
			callback.onFailure("Failed");
		}
}
