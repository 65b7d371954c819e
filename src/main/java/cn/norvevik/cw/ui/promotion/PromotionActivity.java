/*
 * Hosts a PromotionListFragment in the activity's content area. replace installs a new fragment on
 * each run of onCreate.
 */
package cn.norvevik.cw.ui.promotion;

import android.os.Bundle;

import cn.norvevik.cw.ui.BaseActivity;

public class PromotionActivity extends BaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PromotionListFragment()).commit();
    }
}
