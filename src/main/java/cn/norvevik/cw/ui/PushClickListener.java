/*
 * Handles the positive button of a push dialog. It maps the push type to a target screen and its
 * extras, then starts that screen through BaseActivity so the slide animation applies. Finally it
 * records a click statistic under the push id. BaseActivity attaches it only for types 1 to 4.
 */
package cn.norvevik.cw.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.norvevik.cw.db.entity.push.PushStat;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.cw.ui.feedback.FeedbackActivity;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;
import cn.norvevik.cw.ui.news.NewsDetailActivity;
import cn.norvevik.cw.ui.promotion.PromotionDetailActivity;
import cn.norvevik.cw.util.StatisticsUtils;

class PushClickListener implements DialogInterface.OnClickListener {
  
  final BaseActivity activity;
  private final int pushType;
  private final int targetId;
  private final int shopId;
  private final String url;
  private final String shopName;
  private final int pushId;

  PushClickListener(BaseActivity activity,int pushType, int targetId,int shopId, String url, String shopName,int pushId) {
    this.activity = activity;
    this.pushType = pushType;
    this.targetId = targetId;
    this.shopId = shopId;
    this.url = url;
    this.shopName = shopName;
    this.pushId = pushId;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog is dismissed before navigating, so it does not stay on the screen underneath.
    dialog.dismiss();
    Intent intent = new Intent();
    if (pushType == 2) {// 资讯
      intent.putExtra("info_id", targetId);
      intent.setClass(activity, NewsDetailActivity.class);
    } else if (pushType == 1) {// 商品
      intent.putExtra("product_id", targetId);
      int currentShopId = LocationHelper.getInstance(activity).getShopId();
      // The push's shop id is kept only when it matches the current shop from LocationHelper. For
      // example, push shop 12 with current shop 7 gives shop_id 0, and the product is flagged as
      // coming from the product center.
      int shops = (shopId==currentShopId)?shopId:0;
      intent.putExtra("shop_id", shops);
      if(shops==0){//总部商品
        intent.putExtra("from_product_center", true);
      }
      intent.setClass(activity, GoodsDetailActivity.class);
    } else if (pushType == 3) {// 促销
    	// A non-null, non-empty URL takes precedence over the promotion id.
    	if(url !=null && !url.equals("")){
    		intent.putExtra("url", url);
    		intent.setClass(activity, HeadQuarterLinkActivity.class);
    	}
    	else{
    		intent.putExtra("promotion_id", targetId);
    		intent.setClass(activity, PromotionDetailActivity.class);
    	}
    }else if(pushType == 4){
        intent.setClass(activity, FeedbackActivity.class);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("shop_name", shopName);
    }
    // If the target screen is already on top, it is reused instead of stacked again.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivity(intent);
    
    
    PushStat stat = new PushStat();
    stat.push_id = pushId;
    // Click 1 and pushed 0 mirror the pushed record that PushReceiver writes when the dialog is
    // shown.
    stat.android_click = 1;
    stat.android_pushed = 0;
    StatisticsUtils.recordPushStat(stat, activity);
  
  }

 

}
