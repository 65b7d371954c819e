/*
 * Per-push counters: the push id with its Android received and clicked totals.
 */
package cn.norvevik.cw.db.entity.push;

public class PushStat {
	public int push_id; //--详细数据对应id
	public int android_pushed; //--android接收推送的总数
	public int android_click; //--android有效点击
}
