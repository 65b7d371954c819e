package cn.norvevik.cw.db.entity;

/**
 * 订单追踪
 * 
 * @ClassName: OrderTrack
 */

public class OrderTrack {
	/**
	 * Plain holder; fields stay null or 0 until assigned.
	 */
	public String track_log;
	public int track_time;
}
