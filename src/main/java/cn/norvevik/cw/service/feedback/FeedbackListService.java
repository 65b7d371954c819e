/*
 * Fetches feedback for a user and shop. loadFeedback runs step -1, where onSuccess merges the
 * reply with locally stored unreplied entries and rewrites the FeedbackDao table from the merge.
 * refreshFeedback sends the caller's created value under step -2, and onSuccess leaves that reply
 * as received.
 */
package cn.norvevik.cw.service.feedback;

import android.content.Context;
import android.util.Log;

import cn.norvevik.cw.db.dao.FeedbackDao;
import cn.norvevik.cw.db.entity.ShopTalk;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.feedback.CreatedTimeComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FeedbackListService extends CachedNetworkService<FeedbackListRequest, FeedbackListResponse> {

	public FeedbackListService(Context context) {
		super(context);
	}
	
	public void refreshFeedback(int userId, int shopId, int Created, ServiceCallback callback) {
		setRequest(new FeedbackListRequest(userId, Created, shopId));
		execute(-2,callback);
	}
	
	public void loadFeedback(int userId, int shopId, ServiceCallback callback) {
		Log.d("FeedbackListService", ""+userId);
		setRequest(new FeedbackListRequest(userId, 0, shopId));
		execute(-1, callback);
	}
	
	@Override
	protected void onPreRequest(int step, FeedbackListRequest request) {
	}

	@Override
	protected void onSuccess(int step, FeedbackListRequest request,
			FeedbackListResponse response) {
		if(step == -1) {
			FeedbackDao dao = new FeedbackDao(context);
			if(this.response.feedback != null && this.response.feedback.size() > 0) {
				ArrayList<ShopTalk> unrepliedTops = dao.findUnreplied();
				// The TreeSet keeps one entry per distinct CreatedTimeComparator key, and add
				// never replaces an existing one, so stored unreplied rows win ties over received
				// rows. Example: 2 unreplied plus 3 received, one of them sharing a created time,
				// gives 4 entries.
				Set<ShopTalk> set = new TreeSet<ShopTalk>(new CreatedTimeComparator());  

				set.addAll(unrepliedTops);
				set.addAll(this.response.feedback);
				dao.deleteAll();
				
				ArrayList<ShopTalk> arrayList = new ArrayList<ShopTalk>(set);  
				dao.insertAll(arrayList);
				this.response.feedback = arrayList;
			} else {
				// An empty or null reply leaves the table untouched, and the stored rows are shown
				// instead.
				this.response.feedback = dao.findAll();
			}
		}
		
	}

	public List<ShopTalk> getFeedback() {
		return response==null ? null : response.feedback;
	}

}
