package cn.norvevik.cw.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

public class LoginActivity extends BaseActivity {

	/**
	 * dir 1 slides in from the right, 2 from the left, and any other value replaces the content
	 * without animation.
	 */
	void showLogin(int dir) {
		// 已登录且带有toPromotion时，直接返回成功
		Intent intent = getIntent();
		if (intent != null) {
			boolean toPromotion = intent.getBooleanExtra("toPromotion", false);
			// toPromotion is honoured only for a logged-in user; otherwise the login form is shown
			// as usual.
			if (UserPrefs.getInstance(this).isLoggedIn() && toPromotion) {
				setResult(Activity.RESULT_OK);
				finish();
				return;
			}
		}
		switch (dir) {
		case 1:
			e().a().a(R.anim.push_in_right, R.anim.push_out_left)
					.b(android.R.id.content, new LoginFragment()).a();
			break;
		case 2:
			e().a().a(R.anim.push_in_left, R.anim.push_out_right)
					.b(android.R.id.content, new LoginFragment()).a();
			break;
		default:
			e().a().b(android.R.id.content, new LoginFragment()).a();
			break;
		}
	}
	
	void showRegister(boolean dir) {
		if (dir) {
			e().a().a(R.anim.push_in_right, R.anim.push_out_left)
				.b(android.R.id.content, new RegisterFragment()).a();
		} else {
			e().a().a(R.anim.push_in_left, R.anim.push_out_right)
				.b(android.R.id.content, new RegisterFragment()).a();
		}
	}
	
	void showRetrievePassword(boolean dir) {
		if (dir) {
			e().a().a(R.anim.push_in_right, R.anim.push_out_left)
				.b(android.R.id.content, new RetrievePasswordFragment()).a();
		} else {
			e().a().a(R.anim.push_in_left, R.anim.push_out_right)
				.b(android.R.id.content, new RetrievePasswordFragment()).a();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 selects the unanimated case.
		showLogin(0);
	}
}
