/*
 * Dispatches retrieve-screen clicks by view id to the owner's back, submit and request-code
 * actions.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.norvevik.app.R;
import cn.norvevik.cw.util.PriceFormatter;

class RetrieveClickListener implements View.OnClickListener {
  final RetrievePasswordFragment owner;

  RetrieveClickListener(RetrievePasswordFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.top_return_btn:
        PriceFormatter.hideKeyboard(owner.getActivity());
        // Once a code has been requested, leaving asks for confirmation first; otherwise
        // stopCountdown returns right away.
        if (owner.codeRequested) {
          owner.showBackDialog();
        } else {
          owner.stopCountdown();
        }
        break;
      case R.id.conform_btn:
        owner.submitReset();
        ((InputMethodManager) owner.getActivity().getSystemService("input_method"))
                .hideSoftInputFromWindow(owner.confirmButton.getWindowToken(), 0);
        break;
      case R.id.get_new_code_btn:
        // The button is disabled and codeRequested set before requestCode. The button is enabled
        // again when validation fails or the request reports failure.
        owner.getCodeButton.setEnabled(false);
        owner.codeRequested = true;
        owner.requestCode();
        break;
      default:
    }

  }
}
