/*
 * Serializable picture entry with a full image path and a thumbnail path.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;

public class Picture  implements Serializable {
	private static final long serialVersionUID = 1L;
    public int id;

    public String img_path;
    public String thumb_pic;

}
