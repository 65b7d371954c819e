package cn.norvevik.cw.db.entity;

public class UserProfile {
	public int id;//--用户id
	public String username;//--用户名
	public String permanent;//--普通会员卡 、永久   卡号
	/**
	 * Values outside 0 to 2 are not rejected here, so readers must handle them.
	 */
	public int sex;//--用户性别,0保密、1男、2女
	public int birthday;//--生日
	public String mobile;//--手机号
	public String address;//--地址
	public int countorder;//--待处理订单数
	public int count_message;//--消息数
	public String produts_id;//--购物车
	public String promotions_id;//--优惠券
	public String news_id;//--消息
	public int countlikes;//--获赞数
	public int countcomment;//--獲評論数
	public String portrait;//头像
	public String real_name;//真实姓名
}
