/*
 * Shows the static warranty page: it sets the title, routes the back button to
 * GuaranteeClickListener and closes with the same push animation as the about screen.
 */
package cn.norvevik.cw.ui.more;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

/**
 * 产品保证
 *
 */
public class GuaranteeActivity extends BaseActivity {

	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; closeActivity follows so that the
		// closing transition is applied.
		super.onBackPressed();
		closeActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guarantee);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.warranty_service);

		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new GuaranteeClickListener(this));
	}

	public void closeActivity() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}
}
