/*
 * Shows a portrait-only authorization screen and sets its title from the "title" extra. It then
 * attaches one authorization fragment picked by the "type" extra: the Weibo fragment for "sina",
 * and the Tencent fragment for any other value, including a missing one. The only click it handles
 * is back, which closes the screen.
 */
package cn.norvevik.cw.ui.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

/**
 * 显示授权界面的activity
 */
public class OauthActivity extends BaseActivity implements OnClickListener {
	
	final Handler handler = new FinishHandler(this);

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back :
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//竖屏显示登录网页
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_oauth);
		
		//截取标题文字
		Intent i = getIntent();
		String text = i.getStringExtra("title");
		String type = i.getStringExtra("type");//sina, tencent
		((TextView)findViewById(R.id.title)).setText(text);
		
		// Fragments are added only on first creation. After a recreation the fragment manager
		// restores the one already attached, so adding again would stack a second fragment.
		if(savedInstanceState == null && "sina".equals(type)){
			getSupportFragmentManager().beginTransaction().add(new WeiboOauthFragment(), "sina").commit();
		}else if(savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().add(new TencentOauthFragment(), "tencent").commit();
		}
	}
	
}
