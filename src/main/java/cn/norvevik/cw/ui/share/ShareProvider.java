/*
 * Common contract for a posting platform: authorize, post text or a picture, check or clear the
 * login, and forward activity results.
 */
package cn.norvevik.cw.ui.share;

import android.content.Intent;

public interface ShareProvider {

	void onActivityResult(int requestCode, int responseCode, Intent data);

	void authorize(ShareCallback callback);

	void share(String str, ShareCallback callback);

	void sharePicture(String text, String picPath, ShareCallback callback);

	boolean isAuthorized();

	void logout();
	
	String getUserName();
}
