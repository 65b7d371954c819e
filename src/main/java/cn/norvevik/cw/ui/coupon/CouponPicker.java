/*
 * Decides whether sharing a product at a shop earns a coupon, and claims it when it does.
 * tryGetCoupon skips keys already in the share history kept in the "product_coupon_shop"
 * preferences. It also requires a stored share event that is still running and covers the current
 * shop. A logged-in user then claims directly; otherwise LoginForCouponActivity opens with the key
 * and ids. Claims go through ReceivePrivilegeService, and CouponRequestCallback writes the key
 * back into the history through recordShareHistory.
 */
package cn.norvevik.cw.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.norvevik.cw.db.entity.ShareEvent;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.privilege.ReceivePrivilegeService;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/*
 * 帮助类
 * 检测查询当前定位的商店是否处于优惠活动期间，如果处于活动期间，判断是否能够获得优惠券
 * 利用Activity实例化
 * 利用<code>tryGetCoupon()</code>方法检测是否可以获取优惠券
 * 如果可以就会自动执行获取
 */
public class CouponPicker {

	Activity activity;
	SharedPreferences prefs;

	public CouponPicker(Activity activity) {
		this.activity = activity;
		this.prefs = activity.getSharedPreferences("product_coupon_shop", Context.MODE_PRIVATE);
	}

	/**
	 * 判断是否有正在进行中的优惠券分享活动，且当前商店参与该活动
	 */
	private boolean isShareCouponAvailable() {
		Log.i("CouponPicker", "isAnyShareActivity");
		boolean result = false;
		ShareEvent event = ShareEvent.restore(this.activity);
		if (event != null) {
			Log.i("CouponPicker", "优惠活动结束时间：" + PriceFormatter.format(event.end_date, "yyyy-MM-dd hh:mm"));
			// end_date is in seconds, so it is widened to long before the multiplication by 1000
			// and then compared with the millisecond clock.
			result = System.currentTimeMillis() < ((long)event.end_date) * 1000;
			if(result) {
				Log.i("CouponPicker", "有正在举行的分享获得优惠券活动");
				int shopId = LocationHelper.getInstance(this.activity).getShopId();
				// Matches whole comma-separated ids: with shop_id "3,7,12", shop 7 qualifies but
				// shop 1 does not, even though "12" contains a 1.
				String[] shops = event.shop_id.split(",");
				result = Arrays.asList(shops).contains(shopId + "");
				if(result) {
					Log.i("CouponPicker", "可以获得优惠券");
				} else {
					Log.i("CouponPicker", "不可以获得优惠券");
				}
			} else {
				Log.w("CouponPicker", "没有正在举行的分享获得优惠券活动");
			}
		}
		return result;
	}

	/**
	 * 用于唯一标志分享历史中是否有
	 * 
	 * @param flag
	 *            分享平台的标志
	 * @param shopId
	 *            商店ID
	 * @param fooId
	 *            产品ID
	 */
	public static String buildKey(int flag, int shopId, int fooId) {
		// Joins the three values with hyphens, so flag 2, shop 15 and product 40 give "2-15-40".
		// The same string is both the history entry and the key extra sent to
		// LoginForCouponActivity.
		return flag + "-" + shopId + "-" + fooId;
	}

	private boolean isInHistory(String key) {
		String str = this.prefs.getString("share_history", "");
		String[] strs = str.split(",");
		// The history is one comma-joined string, and a lookup is an exact match on a whole entry.
		List<String> shopList = Arrays.asList(strs);
		return shopList.contains(key);
	}

	/**
	 * 尝试获得优惠券
	 */
	public void tryGetCoupon(int flag, int shopId, int fooId) {

		Log.i("CouponPicker", "判断是否可获得优惠卷");

		/** 例如：1-2-3，平台-商店-产品 */
		String key = buildKey(flag, shopId, fooId);
		if (isInHistory(key) || !isShareCouponAvailable()) {
			return;
		}
		// 若已经登录，就直接请求优惠券
		if (UserPrefs.getInstance(this.activity).isLoggedIn()) {
			requestCoupon(shopId, fooId, flag);
		} else {
			Intent intent = new Intent(this.activity,
					LoginForCouponActivity.class);
			intent.putExtra("key", key);
			intent.putExtra("flag", flag);
			intent.putExtra("shop_id", shopId);
			intent.putExtra("foo_id", fooId);
			this.activity.startActivity(intent);
		}
	}

	/**
	 * 记录分享历史
	 * 
	 * @param key
	 *            分享的平台-商店-产品
	 */
	public void recordShareHistory(String key) {
		String str = this.prefs.getString("share_history", "");
		String[] array = str.split(",");
		List<String> shopList = Arrays.asList(array);
		// A key already present is ignored. Otherwise the key is appended, the list is rejoined
		// with commas with the trailing comma removed, and the result is saved synchronously with
		// commit.
		if (!shopList.contains(key)) {
			// 加入key
			List<String> list = new LinkedList<String>();
			list.addAll(shopList);
			list.add(key);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i) + ",");
			}
			sb.deleteCharAt(sb.length() - 1);
			this.prefs.edit().putString("share_history", sb.toString())
					.commit();
		}
	}

	/**
	 * 用于已获得用户信息时的情况，直接请求优惠券，不用通过登录界面
	 * 
	 * @param shopId
	 * @param fooId
	 * @param flag
	 */
	public void requestCoupon(int shopId, int fooId, int flag) {
		final Context applicationContext = this.activity.getApplicationContext();
		final ReceivePrivilegeService requester = new ReceivePrivilegeService(applicationContext);
		// Reads the share event from storage again and sends its id with the claim. The callback
		// later uses the same event to fill in the coupon shown on success.
		final ShareEvent event = ShareEvent.restore(this.activity);
		final String key = buildKey(flag, shopId, fooId);
		requester.receivePrivilege(UserPrefs.getInstance(this.activity).getId(),
				shopId, fooId, event.id, flag, new CouponRequestCallback(this, requester, key, event, applicationContext));
	}

}
