/*
 * Hosts the login, registration and password retrieval fragments in the content area, each show
 * method replacing the current one. showLogin instead finishes at once with RESULT_OK when the
 * user is already logged in and the launch intent sets toPromotion.
 */
package cn.norvevik.cw.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

public class LoginActivity extends BaseActivity {

	/**
	 * dir picks the transition: 1 uses push_in_right with push_out_left, 2 the reverse pair, and
	 * any other value no custom animation.
	 */
	void showLogin(int dir) {
		// 已登录且带有toPromotion时，直接返回成功
		Intent intent = getIntent();
		if (intent != null) {
			boolean toPromotion = intent.getBooleanExtra("toPromotion", false);
			if (UserPrefs.getInstance(this).isLoggedIn() && toPromotion) {
				setResult(Activity.RESULT_OK);
				finish();
				return;
			}
		}
		switch (dir) {
		case 1:
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_right, R.anim.push_out_left)
					.replace(android.R.id.content, new LoginFragment()).commit();
			break;
		case 2:
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_left, R.anim.push_out_right)
					.replace(android.R.id.content, new LoginFragment()).commit();
			break;
		default:
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new LoginFragment()).commit();
			break;
		}
	}
	
	/**
	 * true uses the push_in_right pair and false the push_in_left pair; each call creates a new
	 * RegisterFragment.
	 */
	void showRegister(boolean dir) {
		if (dir) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_right, R.anim.push_out_left)
				.replace(android.R.id.content, new RegisterFragment()).commit();
		} else {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_left, R.anim.push_out_right)
				.replace(android.R.id.content, new RegisterFragment()).commit();
		}
	}
	
	/**
	 * The animation choice matches showRegister.
	 */
	void showRetrievePassword(boolean dir) {
		if (dir) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_right, R.anim.push_out_left)
				.replace(android.R.id.content, new RetrievePasswordFragment()).commit();
		} else {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_left, R.anim.push_out_right)
				.replace(android.R.id.content, new RetrievePasswordFragment()).commit();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 shows the first login screen without a transition.
		showLogin(0);
	}
}
