/*
 * Settings screen with one switch each for binding Sina and Tencent Weibo. refreshBindState sets
 * each switch and hint from its provider: checked with the account name when authorized, otherwise
 * unchecked with the platform label. The unbind methods log out and then refresh, and every
 * activity result goes to both providers so either authorization flow can complete.
 */
package cn.norvevik.cw.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

import org.jraf.android.backport.switchwidget.Switch;

/**
 * 微博绑定设置
 * 
 */
public class WeiboBindActivity extends BaseActivity implements OnClickListener {

	static final String TAG = WeiboBindActivity.class.getSimpleName();

	TextView sinaHint;

	TextView tencentHint;

	Switch sinaSwitch;

	Switch tencentSwitch;

	ShareProvider sinaAuth;

	ShareProvider tencentAuth;
	
	private CompoundButton.OnCheckedChangeListener sinaCheckListener = new SinaBindSwitchListener(this);

	ShareCallback sinaCallback = new SinaBindCallback(this);
	
	private CompoundButton.OnCheckedChangeListener tencentCheckListener = new TencentBindSwitchListener(this);
	
	ShareCallback tencentCallback = new TencentBindCallback(this);

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	
	final void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * onCreate calls this before attaching the check listeners, so the first sync cannot trigger
	 * them.
	 */
	final void refreshBindState(){
		if(sinaAuth.isAuthorized()){
			sinaSwitch.setChecked(true);//要保持同步
			sinaHint.setText(sinaAuth.getUserName());
		}else{
			sinaSwitch.setChecked(false);//要保持同步
			sinaHint.setText(R.string.sina_weibo);
		}
		if (tencentAuth.isAuthorized()) {
			tencentSwitch.setChecked(true);//要保持同步
			tencentHint.setText(tencentAuth.getUserName());
		} else {
			tencentSwitch.setChecked(false);//要保持同步
			tencentHint.setText(R.string.tencent_weibo);
		}
	}
	
	private void bindViews(){
		sinaHint = (TextView) findViewById(R.id.sina_hint);
		tencentHint = (TextView) findViewById(R.id.tencent_hint);
		sinaSwitch = (Switch) findViewById(R.id.sina_switch);
		tencentSwitch = (Switch) findViewById(R.id.tencent_switch);
	}
	
	/**
	 * Refreshing after logout brings the switch and hint back in line with the now unauthorized
	 * provider.
	 */
	protected void unbindTencent() {
		tencentAuth.logout();
		refreshBindState();
	}
	
	protected void unbindSina() {
		sinaAuth.logout();
		refreshBindState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is passed to both providers whatever its request code.
		sinaAuth.onActivityResult(requestCode, resultCode, data);
		tencentAuth.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_setting);
		((TextView)findViewById(R.id.title)).setText(R.string.weibo_bind);
		
		sinaAuth = new WeiboAuthManager(this);
		
		tencentAuth = new TencentWeiboAuth(this);

		bindViews();
		
		// The state is synced first and the listeners attached after, so the initial setChecked
		// calls are not taken as user toggles.
		refreshBindState();
		sinaSwitch.setOnCheckedChangeListener(sinaCheckListener);
		tencentSwitch.setOnCheckedChangeListener(tencentCheckListener);
	}

}
