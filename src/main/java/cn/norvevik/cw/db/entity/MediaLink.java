/*
 * Serializable holder for one media item's image, video and URL, plus the is_web integer.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;

public class MediaLink implements Serializable {
	private static final long serialVersionUID = 1L;

	public String image;
	public String video;
	public String url;
	public int is_web;
}
