/*
 * Public-field record for one news item with its counters, latest comment fields and a list of
 * PictureNews entries.
 */
package cn.norvevik.cw.db.entity;

import java.util.ArrayList;

public class News2 {
	public int new_id;
	public String title;
	public String content;
	public int recommend;
	public int news_created;
	public String image;
	public int comment_sum;
	public int comment_created;
	public String comment;
	public ArrayList<PictureNews> pics;
}
