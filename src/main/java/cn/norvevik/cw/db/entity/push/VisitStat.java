package cn.norvevik.cw.db.entity.push;

/**
 * Visit count and share total for one notification id.
 */
public class VisitStat {
	public int id; //--通知控制ID
	public int visit_count; //--详细页点赞访问量
	public int share_sum; //--分享总数
}
