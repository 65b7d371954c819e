/*
 * Reply to NewsListRequest: a news list plus ver and dels values.
 */
package cn.norvevik.cw.service.l;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class NewsListResponse extends BaseResponse {
	public int ver;
	public String dels;
	public ArrayList<News> news;
}
