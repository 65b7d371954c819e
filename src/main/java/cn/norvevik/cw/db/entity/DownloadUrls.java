/*
 * Holds the Android and iPhone download links as two strings.
 */
package cn.norvevik.cw.db.entity;

public class DownloadUrls {
	public String android_url;
	public String iphone_url;
}
