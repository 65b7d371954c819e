/*
 * Target names passed between screens as strings and parsed back with valueOf.
 */
package cn.norvevik.cw.ui.share;

/**
 * 区分是分享到新浪还是分享到腾讯微博
 */
public enum ShareType {
	SINA,TENCENT,SMS;
}
