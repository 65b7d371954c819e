/*
 * Hosts the member screens in one child container and switches between the login, member center,
 * password recovery and registration fragments with replace transactions. onActivityCreated clears
 * any child left in the container and picks the member center or login screen from
 * UserPrefs.isLoggedIn. Activity results that reach this fragment are passed on to the children
 * currently shown, so a child such as MemberCenterFragment can receive them.
 */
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
		// Results go to each non-null child that is visible or resumed; null slots in the list are
		// skipped.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			// 诡异的getChildFragmentManager与getFragmentManager
			if (fragment != null && (fragment.isVisible() || fragment.isResumed()))
				fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Direction 1 slides the new screen in from the right, 2 from the left, and any other value
	 * switches without animation; showMemberCenter uses the same codes.
	 */
	void showStartFragment(int direction) {
		android.support.v4.app.FragmentTransaction transaction = null;
		switch (direction) {
		case 1:
			transaction = getChildFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.push_in_right, R.anim.push_out_left);
			break;
		case 2:
			transaction = getChildFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.push_in_left, R.anim.push_out_right);
			break;
		default:
			transaction = getChildFragmentManager().beginTransaction();
		}
		// commitAllowingStateLoss lets this run from the logout dialog even after the activity has
		// saved its state, at the cost of losing the change if that state is restored.
		transaction.replace(R.id.container, new LoginFragment()).commitAllowingStateLoss();
	}


    void showMemberCenter(int direction) {
        android.support.v4.app.FragmentTransaction transaction = null;
        switch (direction) {
            case 1:
                transaction = getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_right, R.anim.push_out_left);
                break;
            case 2:
                transaction = getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_left, R.anim.push_out_right);
                break;
            default:
                transaction = getChildFragmentManager().beginTransaction();
        }
        // The member center is the only child added with a tag, "member_center".
        transaction.replace(R.id.container, new MemberCenterFragment(), "member_center").commit();
    }

    /**
     * Passing true slides the screen in from the right and false from the left; showRegister
     * follows the same rule.
     */
    void showRetrievePassword(boolean entering) {
        android.support.v4.app.FragmentTransaction transaction = null;
        if (entering) {
            transaction = getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_right, R.anim.push_out_left);
        } else {
            transaction = getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_left, R.anim.push_out_right);
        }
        transaction.replace(R.id.container, new RetrievePasswordFragment()).commit();
    }
    void showRegister(boolean entering) {
        android.support.v4.app.FragmentTransaction transaction = null;
        if (entering) {
            transaction = getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_right, R.anim.push_out_left);
        } else {
            transaction = getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_in_left, R.anim.push_out_right);
        }
        transaction.replace(R.id.container, new RegisterFragment()).commit();
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("MemberFragment", "onActivityCreated");

		// A child restored after recreation is removed, and executePendingTransactions runs the
		// removal at once, so the screen chosen below is the only child in the container.
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
		if (fragment != null) {

			getChildFragmentManager().beginTransaction().remove(fragment).commit();

			getChildFragmentManager().executePendingTransactions();
		}

        UserPrefs userPrefs = UserPrefs.getInstance(getActivity());
        // A stored positive user id decides which screen is shown, with no animation.
        if (userPrefs.isLoggedIn()) {
            showMemberCenter(0);
        } else {
            showStartFragment(0);
        }
	}
}
