/*
 * Feedback list reply; on its step -1 path FeedbackListService may replace this list with rows
 * from the local FeedbackDao table.
 */
package cn.norvevik.cw.service.feedback;

import cn.norvevik.cw.db.entity.ShopTalk;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class FeedbackListResponse extends BaseResponse {
	public ArrayList<ShopTalk> feedback; 
}
