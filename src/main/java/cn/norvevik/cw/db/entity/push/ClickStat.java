/*
 * Record pairing a notification control id with its click_count total.
 */
package cn.norvevik.cw.db.entity.push;

public class ClickStat {
	public int id; //--通知控制ID
	public int click_count; //--点赞总数
}
