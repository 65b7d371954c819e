/*
 * Collects a code and a phone number to join the promotion passed in the intent under "promotion".
 * onCreate reads that promotion and then binds the views. submitIdentifyCode checks both fields
 * and sends a join request with the user, shop and promotion ids. The reply goes to
 * GetIdentifyRequestListener wrapped in NetworkErrorToastCallback.
 */
package cn.norvevik.cw.ui.promotion;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.m.PromotionJoinService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

/**
 * 促销合作活动输入验证码页面
 */
public class GetIdentifyCodeActivity extends BaseActivity {
	private ImageView closeButton;
	private EditText identifyCodeEdit;
	private EditText phoneNumberEdit;
	private Button getPromotionButton;
	Promotion promotion;
	/**
	 * One listener object is set on both the close button and the submit button.
	 */
	View.OnClickListener clickListener = new GetIdentifyClickListener(this);
	
	/**
	 * 初始化views
	 * 
	 */
	private void bindViews() {
		closeButton = (ImageView) findViewById(R.id.get_identify_close_btn);
		closeButton.setOnClickListener(clickListener);
		identifyCodeEdit = (EditText) findViewById(R.id.identify_code_edit);
		phoneNumberEdit = (EditText) findViewById(R.id.phone_number_edit);
		getPromotionButton = (Button) findViewById(R.id.get_promotion);
		getPromotionButton.setOnClickListener(clickListener);
	}
	
	final void submitIdentifyCode() {
		String identifyCodeString = identifyCodeEdit.getText().toString();
		String phoneString = phoneNumberEdit.getText().toString();

		// Both fields must be non-empty, though whitespace-only input passes this check. On
		// failure only a toast is shown and nothing is sent.
		if (identifyCodeString.equals("") || phoneString.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.identify_code_error),
					Toast.LENGTH_LONG).show();
		} else {
			PromotionJoinService service = new PromotionJoinService(
					GetIdentifyCodeActivity.this);
			int userId = UserPrefs.getInstance(GetIdentifyCodeActivity.this)
					.getId();
			int shopId = LocationHelper.getInstance(GetIdentifyCodeActivity.this)
					.getShopId();
			
			// promotion comes from the intent extra, so a missing extra fails here, on submit,
			// rather than in onCreate.
			int promotionId = promotion.id;
			String code = identifyCodeString;
			String phone = phoneString;
			NetworkErrorToastCallback errorCallback =
					new NetworkErrorToastCallback(new GetIdentifyRequestListener(this, service), this);
			service.joinPromotion(userId, shopId, promotionId, code, phone, errorCallback);
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_identify_code);
		promotion = (Promotion) getIntent().getSerializableExtra("promotion");
		this.bindViews();
	}
}
