/*
 * Hosts the feedback screen and picks its fragment from the stored account id. An id of 0 or below
 * shows FeedbackNoAccountFragment; a higher id shows AccountFeedbackFragment with the id and the
 * shop_id and shop_name extras as arguments. The fragments call finishWithAnimation to leave, and
 * finish opens MainActivity when the intent asked for it.
 */
package cn.norvevik.cw.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.member.UserPrefs;

/**
 * <p/>
 * 意见反馈入口,根据登录状态显示未登录或已登录的反馈界面
 *
 */

public class FeedbackActivity extends BaseActivity {

    /**
     * Every finish path, including finishWithAnimation and back, opens MainActivity first when the
     * intent carried back_to_main; back finishes twice, and only the first call opens it.
     */
    @Override
    public void finish() {
        if (!isFinishing() && getIntent().getBooleanExtra("back_to_main", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    /**
     * finish runs first, then the slide transition is set for the closing screen.
     */
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is set, then covered by the fragment placed in android.R.id.content.
        setContentView(R.layout.fragment_feedback_no_account);

        int account_id = UserPrefs.getInstance(this).getId();

        Log.d("FeedbackActivity", "account_id: " + account_id);
        // 获得登录状态跳转
        if (account_id <= 0) {
            // 没有登录
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FeedbackNoAccountFragment()).commit();
        } else {
            // 已登录
            AccountFeedbackFragment fbWithAccountFragment = new AccountFeedbackFragment();
            Bundle arg = new Bundle();
            arg.putInt("id", account_id);
            // A missing shop_id extra gives 0. A missing shop_name leaves shopName null, and the
            // fragment then uses the LocationHelper shop name.
            arg.putInt("shop_id", getIntent().getIntExtra("shop_id", 0));
            arg.putString("shopName", getIntent().getStringExtra("shop_name"));

            fbWithAccountFragment.setArguments(arg);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fbWithAccountFragment).commit();

        }
    }

}
