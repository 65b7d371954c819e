package cn.norvevik.cw.db.entity;

import java.util.ArrayList;

public class ProductInfo {
	public int id;//--榜单id
	public int product_id;//商品ID
	public String name;//--产品名称
	public String content;//--描述
	public int created;//--榜单创建时间
	/**
	 * Split on ';' to get each URL; a value with no ';' is a single URL.
	 */
	public String image;//--产品图片,有多个图片，用';'分割,image_URL
	public String product_model;//--产品型号
	public ArrayList<Picture> pics;
	public int catalog_id;//--所属类目，关联到产品组表
	public double subsidy;//--产品补贴,元/盒
	public int sale_sum;//--销量,数量/中盒
	public int position;//--排名
	public int like_sum;//--点赞数
	public String user_name;//--点赞用户姓名
	public int comment_sum;//--评论数
	public String comment_content;//--用户评论
	public int comment_created;//--评论时间
	public int stock;//--库存，0参加时无库存，1展示，2有库存
}
