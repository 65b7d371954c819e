/*
 * A member's comments split into two lists, product entries and news entries, each returned by its
 * own MembersCommentService getter.
 */
package cn.norvevik.cw.service.comment;

import cn.norvevik.cw.db.entity.News2;
import cn.norvevik.cw.db.entity.ProductInfo;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class MembersCommentResponse extends BaseResponse{
	
	public ArrayList<ProductInfo> products_comment;
	public ArrayList<News2> news_comment;
}
