/*
 * Result listener for authorization and posting, with one success path and one failure path that
 * carries a message.
 */
package cn.norvevik.cw.ui.share;

public interface ShareCallback {
	void onSuccess();

	void onFailure(String errMsg);

}
