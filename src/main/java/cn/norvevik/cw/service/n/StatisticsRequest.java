/*
 * Gathers the locally stored logs into one upload request. The constructor reads all rows from six
 * DAOs into the list fields, and the object is then passed to the inherited toJson overload. The
 * field names differ from the DAO and entity names: preactivity_logs holds VisitStat rows from
 * PreactivityLogDao, ad_logs holds ClickStat rows, push_hit_logs holds PushStat rows, shop_logs
 * holds LocationStat rows, product_logs holds ShareCount rows and news_logs holds ShareStat rows.
 */
package cn.norvevik.cw.service.n;

import android.content.Context;

import cn.norvevik.cw.db.dao.AdLogDao;
import cn.norvevik.cw.db.dao.NewsLogDao;
import cn.norvevik.cw.db.dao.PreactivityLogDao;
import cn.norvevik.cw.db.dao.ProductLogDao;
import cn.norvevik.cw.db.dao.PushHitLogDao;
import cn.norvevik.cw.db.dao.ShopLogDao;
import cn.norvevik.cw.db.entity.push.ClickStat;
import cn.norvevik.cw.db.entity.push.PushStat;
import cn.norvevik.cw.db.entity.push.LocationStat;
import cn.norvevik.cw.db.entity.push.ShareCount;
import cn.norvevik.cw.db.entity.push.ShareStat;
import cn.norvevik.cw.db.entity.push.VisitStat;
import cn.norvevik.cw.service.BaseRequest;

import java.util.List;

public class StatisticsRequest extends BaseRequest {

	private List<VisitStat> preactivity_logs;
	private List<ClickStat> ad_logs ;
	private List<PushStat> push_hit_logs ;
	private List<LocationStat> shop_logs;
	private List<ShareCount> product_logs ;
	private List<ShareStat> news_logs ;
	private int platform = 1;
	/**
	 * Whole seconds since the epoch at the moment the object is made, truncated; for example,
	 * 5,250 ms gives 5.
	 */
	private int created= (int) (System.currentTimeMillis() / 1000);

	
	/**
	 * All six reads run on the calling thread during construction.
	 */
	public StatisticsRequest(Context context) {
		super();
		PreactivityLogDao preactivityLogDao = new PreactivityLogDao(context);
		preactivity_logs = preactivityLogDao.findAll();
		
		AdLogDao adLogDao = new AdLogDao(context);
		ad_logs = adLogDao.findAll();
		
		PushHitLogDao pushHitLogDao = new PushHitLogDao(context);
		push_hit_logs = pushHitLogDao.findAll();
		
		ShopLogDao shopLogDao = new ShopLogDao(context);
		shop_logs = shopLogDao.findAll();
		
		ProductLogDao productLogDao = new ProductLogDao(context);
		product_logs = productLogDao.findAll();
		
		NewsLogDao newsLogDao = new NewsLogDao(context);
		news_logs = newsLogDao.findAll();
	}

	@Override
	protected String getPath() {
		return "/datastatistics.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}
