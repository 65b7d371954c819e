/*
 * Reply holding one news item's fields, which NewsDetailService.getNews copies into a News entity.
 */
package cn.norvevik.cw.service.l;

import cn.norvevik.cw.db.entity.PictureNews;
import cn.norvevik.cw.db.entity.MediaLink;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class NewsDetailResponse extends BaseResponse {
	/**
	 * getNews copies this into News.id; the other fields keep their names.
	 */
	public int new_id;
	public int comment_sum;
	public int created;
	public int recommend;
	public String title;
	public String music;
	public String picture;
	public String content;
	public ArrayList<PictureNews> pics;
	public ArrayList<MediaLink> media;

}
