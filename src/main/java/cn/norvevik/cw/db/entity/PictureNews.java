/*
 * Serializable picture tied to a news item through new_id, with image and thumbnail paths.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;

public class PictureNews implements Serializable  {
	private static final long serialVersionUID = 7121659407395670370L;

	public int new_id;
    public String img_path;
    public String thumb_pic;

}
