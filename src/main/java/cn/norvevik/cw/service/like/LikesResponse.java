/*
 * A user's liked items, split into product and news lists that LikesService returns through
 * getProducts and getNews.
 */
package cn.norvevik.cw.service.like;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class LikesResponse extends BaseResponse{

	public ArrayList<Product> product;
	public ArrayList<News> news;
	
}
