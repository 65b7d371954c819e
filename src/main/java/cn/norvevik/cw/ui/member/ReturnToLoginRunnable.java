/*
 * Leaves the retrieve screen: shows login with 2 when hosted in LoginActivity, otherwise has the
 * parent MemberFragment show its start fragment with 2.
 */
package cn.norvevik.cw.ui.member;

class ReturnToLoginRunnable implements Runnable {
  final RetrievePasswordFragment owner;

  ReturnToLoginRunnable(RetrievePasswordFragment fragment) {
    owner = fragment;
  }

  @Override
  public void run() {
    if ((owner.getActivity() instanceof LoginActivity)) {
      ((LoginActivity) owner.getActivity()).showLogin(2);
    } else {
      ((MemberFragment) owner.getParentFragment()).showStartFragment(2);
    }
  }
}
