package cn.norvevik.cw.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.norvevik.app.R;

public class MemberFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.container, container,
				false);
		return fragmentView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MemberFragment", "onActivityResult:" + requestCode);
		List<Fragment> fragments = e().c();
		for (Fragment fragment : fragments) {
			// 诡异的getChildFragmentManager与getFragmentManager
			if (fragment != null && (fragment.j() || fragment.i()))
				fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	void showStartFragment(int direction) {
		android.support.v4.app.FragmentTransaction transaction = null;
		switch (direction) {
		case 1:
			transaction = e().a()
					.a(R.anim.push_in_right, R.anim.push_out_left);
			break;
		case 2:
			transaction = e().a()
					.a(R.anim.push_in_left, R.anim.push_out_right);
			break;
		default:
			transaction = e().a();
		}
		transaction.b(R.id.container, new LoginFragment()).b();
	}


    void showMemberCenter(int direction) {
        android.support.v4.app.FragmentTransaction transaction = null;
        switch (direction) {
            case 1:
                transaction = e().a().a(R.anim.push_in_right, R.anim.push_out_left);
                break;
            case 2:
                transaction = e().a().a(R.anim.push_in_left, R.anim.push_out_right);
                break;
            default:
                transaction = e().a();
        }
        transaction.b(R.id.container, new MemberCenterFragment(), "member_center").a();
    }

    void showSettings(boolean entering) {
        android.support.v4.app.FragmentTransaction transaction = null;
        if (entering) {
            transaction = e().a().a(R.anim.push_in_right, R.anim.push_out_left);
        } else {
            transaction = e().a().a(R.anim.push_in_left, R.anim.push_out_right);
        }
        transaction.b(R.id.container, new RetrievePasswordFragment()).a();
    }
    void showLogin(boolean entering) {
        android.support.v4.app.FragmentTransaction transaction = null;
        if (entering) {
            transaction = e().a().a(R.anim.push_in_right, R.anim.push_out_left);
        } else {
            transaction = e().a().a(R.anim.push_in_left, R.anim.push_out_right);
        }
        transaction.b(R.id.container, new RegisterFragment()).a();
    }

    @Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);
		Log.e("MemberFragment", "onActivityCreated");

		Fragment fragment = e().a(R.id.container);
		if (fragment != null) {

			e().a().a(fragment).a();

			e().b();
		}

        UserPrefs userPrefs = UserPrefs.getInstance(c());
        if (userPrefs.isLoggedIn()) {
            showMemberCenter(0);
        } else {
            showStartFragment(0);
        }
	}
}
