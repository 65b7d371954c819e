/*
 * Entry screen for after-sale service. onClick sends each tap to one of four things: going back,
 * opening the phone dialer with the service number, starting an online order, or listing the
 * user's own service requests. Online ordering checks the login state first. A logged-out user
 * goes to the login screen instead, started for result with request code 0x6f.
 */
package cn.norvevik.cw.ui.after;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.member.LoginActivity;
import cn.norvevik.cw.ui.member.UserPrefs;

public class AfterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 标题
	 */
	private void initTitle() {
		// The layout must contain a TextView with id title; otherwise findViewById returns null
		// and setText throws.
		TextView textView=(TextView) findViewById(R.id.title);
		textView.setText(R.string.after_sale);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		case R.id.call_phone_but:
			String telephone=this.getResources().getString(R.string.order_telephone);
			// ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
			// An empty resource string skips the launch entirely.
			if(!TextUtils.isEmpty(telephone)){				
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)); 
	               //启动  
				this.startActivity(phoneIntent);
	            this.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
	         }
			break;
		case R.id.online_order_layout:
			if(!UserPrefs.getInstance(this).isLoggedIn()){
				Log.e("join_btn", "未登录");
				startActivityForResult(new Intent(AfterActivity.this, LoginActivity.class), 0x6f);
				this.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
			}else{
				Log.e("join_btn", "已登录");
				Intent intent=new Intent(AfterActivity.this,OnlineOrderActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
			}
			break;
		case R.id.my_after_service:
			startActivity(new Intent(this, MyAfterServiceActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after);
		initTitle();
	}

}
