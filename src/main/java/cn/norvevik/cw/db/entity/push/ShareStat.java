/*
 * Record pairing a notification control id with its share_sum total.
 */
package cn.norvevik.cw.db.entity.push;

public class ShareStat {
	public int id; //--通知控制ID
	public int share_sum; //--分享总数
}
