/*
 * Splash screen that starts loading the home-page ads and schedules SplashStartTask to run after
 * three seconds. launchNext sends users who have not finished the guide to GuideActivity and
 * everyone else to MainActivity. dispatchPush logs a push click and routes the notification's
 * extras to the matching screen. Both methods finish the splash in every path that opens a screen.
 * onDestroy drops any pending delayed task so it cannot run after the activity has gone.
 */
package cn.norvevik.cw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.push.PushStat;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.home.PosterService;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.cw.ui.feedback.FeedbackActivity;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;
import cn.norvevik.cw.ui.home.HomeFragment;
import cn.norvevik.cw.ui.news.NewsDetailActivity;
import cn.norvevik.cw.ui.promotion.PromotionDetailActivity;
import cn.norvevik.cw.util.StatisticsUtils;

public class SplashActivity extends Activity{

    /**
     * Kept as a field so onDestroy can cancel everything posted to it.
     */
    private final Handler mHandler = new Handler();

    final void dispatchPush() {
        // Missing extras default to 0, and url to null, so an intent without a type takes case 0
        // and opens MainActivity.
        int type = getIntent().getIntExtra("type", 0);
        int info_id = getIntent().getIntExtra("info_id", 0);
        String url = getIntent().getStringExtra("url");
        int shop_id = getIntent().getIntExtra("shop_id", 0);
        int push_id = getIntent().getIntExtra("push_id", 0);

        // A click is recorded for push_id before routing, even when the type matches no case.
        PushStat stat = new PushStat();
        stat.push_id = push_id;
        stat.android_click = 1;
        stat.android_pushed = 0;
        StatisticsUtils.recordPushStat(stat, this);

        // A type outside 0 to 5 opens nothing and leaves the splash open.
        switch (type) {
            case 0:
                openMain();
                finish();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (type == 2) {
                    intent.putExtra("info_id", info_id);
                    intent.setClass(this, NewsDetailActivity.class);
                } else if (type == 1) {
                    intent.putExtra("product_id", info_id);
                    // A product push keeps its shop only when it equals the stored shop id;
                    // otherwise 0 is sent with from_product_center. For example, push shop 7 with
                    // stored 7 keeps 7, but stored 9 sends 0.
                    if (shop_id != LocationHelper.getInstance(this).getShopId()) {
                        shop_id = 0;
                    }
                    intent.putExtra("shop_id", shop_id);
                    if (shop_id == 0) {
                        intent.putExtra("from_product_center", true);
                    }
                    intent.setClass(this, GoodsDetailActivity.class);
                } else if (type == 3) {
                    // Without a url, type 3 opens the promotion by id; with a non-empty url, it
                    // opens that url in HeadQuarterLinkActivity.
                    if (url == null || url.equals("")) {
                        intent.putExtra("promotion_id", info_id);
                        intent.setClass(this, PromotionDetailActivity.class);
                    } else {
                        intent.putExtra("url", url);
                        intent.setClass(this, HeadQuarterLinkActivity.class);
                    }
                } else if (type == 4) {
                    intent.putExtra("promotion_id", info_id);
                    // shop_id is read again with a default of -1, so a missing extra gives -1 here
                    // instead of the 0 used above.
                    intent.putExtra("shop_id", getIntent().getIntExtra("shop_id", -1));
                    intent.setClass(this, FeedbackActivity.class);
                }

                // Set for every routed type from 1 to 4.
                intent.putExtra("back_to_main", true);

                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
                break;
            case 5:
                // Handled the same way as type 0.
                openMain();
                finish();
                break;

        }

    }

    private void openGuide() {
        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
    }
    private void openMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
    }
    public void initPoster() {

        // The service is stored in a static field on HomeFragment, where it outlives this
        // activity. The application context means it does not hold a reference to the splash.
        HomeFragment.posterService = new PosterService(getApplicationContext());
        HomeFragment.posterService.loadAds(new PosterLoadListener(this));

    }
    protected void launchNext() {
        // GuideActivity writes this flag when the guide ends; it defaults to false, so a first
        // launch shows the guide.
        boolean isGuided = getSharedPreferences("GuideActivity", MODE_PRIVATE).getBoolean("guide", false);
        if (!isGuided) {
            openGuide();
        }else {
            openMain();
        }
        // The splash finishes after either screen starts, so back does not return to it.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initPoster();

        // Cancelled in onDestroy if the splash closes before the 3000 ms delay has passed.
        mHandler.postDelayed(new SplashStartTask(this), 3000);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
