/*
 * Shows one coupon, passed in by intent, as a card: title, discount, validity dates, rule text,
 * bill number, a state badge, a QR code drawn from the coupon's url and an optional picture
 * fragment. Tapping the card flips it in two halves. flipCard turns the card to its edge,
 * FlipAnimationListener posts FlipRunnable when that ends, and the runnable swaps the content and
 * rule faces and turns the card back in. frontShowing is the state these three classes share, and
 * only FlipRunnable toggles it.
 */
package cn.norvevik.cw.ui.coupon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.component.Rotate3dAnimation;
import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.db.entity.PicturePromotion;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.promotion.PicturePromotionFragment;
import cn.norvevik.cw.ui.store.NearbyShopActivity;
import cn.norvevik.cw.util.PriceFormatter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 优惠券详情
 * 
 */
public class CouponDetailActivity extends BaseActivity implements
		View.OnClickListener {

	TextView titleText;
	ImageView qrImage;
	TextView numberText;
	Coupon coupon;
	View mainLayout;
	View contentLayout;
	View ruleLayout;
	private View ruleButton;

	/** 图片列表 */
	ArrayList<PicturePromotion> pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_detail);
		coupon = (Coupon) getIntent().getSerializableExtra("coupon");
		pictures = (ArrayList<PicturePromotion>) getIntent()
				.getSerializableExtra("league");
		// A non-empty partner_pics list on the coupon takes precedence over the pictures passed
		// under the "league" extra.
		if (coupon.partner_pics != null && coupon.partner_pics.size() > 0) {
			pictures = coupon.partner_pics;
		}
		initViews();
	}

	private void initViews() {

		mainLayout = findViewById(R.id.coupons_main_layout);
		mainLayout.setOnClickListener(this);
		contentLayout = findViewById(R.id.coupons_content_layout);
		contentLayout.setOnClickListener(this);
		ruleButton = findViewById(R.id.coupon_rule_linearLayout);
		ruleButton.setOnClickListener(this);
		ruleLayout = findViewById(R.id.coupons_rule_layout);

		// 返回
		findViewById(R.id.coupon_detail_back_btn).setOnClickListener(this);
		findViewById(R.id.coupon_detail_state_btn).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.coupon_title);
		TextView priceText = (TextView) findViewById(R.id.coupon_detail_price);
		priceText.getPaint().setFakeBoldText(true);

		TextView unitText = (TextView) findViewById(R.id.coupon_detail_unitname);
		TextView startText = (TextView) findViewById(R.id.coupon_detail_starttime);
		TextView endText = (TextView) findViewById(R.id.coupon_detail_endtime);
		numberText = (TextView) findViewById(R.id.coupon_detail_number);
		ImageView statsImage = (ImageView) findViewById(R.id.coupon_detail_stats);
		this.qrImage = (ImageView) findViewById(R.id.coupon_detail_qr_image);

		if (this.coupon != null) {
			String title = this.coupon.title;
			// Titles longer than 13 characters are cut to their first 13 characters plus "...", so
			// a 20-character title shows as 16 characters. FlipRunnable applies the same rule when
			// flipping back.
			if (title.length() > 13)
				title = title.substring(0, 13) + "...";
			this.titleText.setText(title);
			priceText.setText("￥" + coupon.discount);
			unitText.setText(getResources().getString(R.string.coupon_unitname));
			startText.setText(PriceFormatter.formatDate(coupon.start_date, false));
			endText.setText(PriceFormatter.formatDate(coupon.end_date, false));
			TextView rule = (TextView) findViewById(R.id.coupon_rule);
			rule.setText(coupon.intro);
			numberText.setText("NO." + coupon.billno);

			// Used state 1 shows the consumed badge and state 2 the expired badge; any other value
			// hides the badge. The list adapter may already have turned an expired unused coupon
			// into state 2.
			if (coupon.used == 1) {
				statsImage.setImageResource(R.drawable.coupons_consume);
			} else if (coupon.used == 2) {
				statsImage.setImageResource(R.drawable.coupons_expire);
			} else {
				statsImage.setVisibility(View.GONE);
			}
			showQrCode(coupon.url);
		}

		// Drops any fragment tagged "product_frag" and installs a fresh picture fragment sized to
		// the screen width. executePendingTransactions makes the commit take effect before this
		// method returns.
		if (pictures != null && pictures.size() > 0) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment frag = fm.findFragmentByTag("product_frag");
			FragmentTransaction ft = fm.beginTransaction();
			if (frag != null) {
				ft.remove(frag);
			}
			PicturePromotionFragment fragment = new PicturePromotionFragment();
			Bundle args = new Bundle();
			args.putSerializable("images", pictures);
			args.putInt("image_width", getScreenWidth());
			fragment.setArguments(args);
			ft.replace(R.id.product_container, fragment);
			ft.commit();
			fm.executePendingTransactions();
		}
	}

	/**
	 * Opens the nearby-shop screen with this coupon's id and marks the request with the
	 * from_coupon extra.
	 */
	private void openNearbyShop() {
		Intent intent = new Intent(this, NearbyShopActivity.class);
		intent.putExtra("coupon_id", this.coupon.id);
		intent.putExtra("from_coupon", true);
		startActivity(intent);
	}

	public void showQrCode(String url) {

		QRCodeWriter qrWriter = new QRCodeWriter();
		// A null or empty url leaves the QR image and the number untouched; they are only made
		// visible after a successful encode.
		if (url == null || "".equals(url) || url.length() < 1) {
			return;
		}
		try {
			Hashtable<EncodeHintType, String> hs = new Hashtable<EncodeHintType, String>();
			hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = qrWriter.encode(
					url, BarcodeFormat.QR_CODE, 300, 300, hs);
			// The 300 by 300 module matrix is copied row by row into ARGB pixels, black for set
			// bits and white otherwise, so module (x=5, y=2) lands at index 2*300+5 = 605.
			int[] pixels = new int[300 * 300];
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * 300 + x] = Color.BLACK;
					} else {
						pixels[y * 300 + x] = Color.WHITE;
					}
				}
			}
			Bitmap bitmap = Bitmap
					.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, 300, 0, 0, 300, 300);
			qrImage.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.VISIBLE);
			qrImage.setImageBitmap(bitmap);

		} catch (WriterException e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.coupon_detail_back_btn:
			finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		case R.id.coupon_detail_state_btn:
			this.openNearbyShop();
			break;
		case R.id.coupon_rule_linearLayout:
		case R.id.coupons_content_layout:
			// Cards with no rule text stay on the front face. Otherwise the first half turns from
			// 0 to 90 degrees when starting from the front, or from 0 to -90 when starting from
			// the back.
			if (TextUtils.isEmpty(coupon.intro))
				break;

			if (frontShowing)
				flipCard(0, 90);
			else
				flipCard(0, -90);
			break;

		}
	}

	// ===============================================================
	// Flip Animation
	// ===============================================================

	float cardDepth = 900;

	/**
	 * True while the content face is visible. The tap handler reads it to pick a direction, and
	 * FlipRunnable toggles it after the first half ends, not at the tap.
	 */
	boolean frontShowing = true;

	private void flipCard(float fromDeg, float toDeg) {
		// Rotates about the card's centre, measured at call time so the current layout size is
		// used. The animation keeps its end state, so the card stays edge-on until the second half
		// starts.
		float centerX = mainLayout.getWidth() / 2.0f;
		float centerY = mainLayout.getHeight() / 2.0f;

		Rotate3dAnimation flip = new Rotate3dAnimation(fromDeg, toDeg, centerX,
				centerY, cardDepth, true);
		flip.setDuration(500);
		flip.setFillAfter(true);
		flip.setInterpolator(new AccelerateInterpolator());
		flip.setAnimationListener(new FlipAnimationListener(this));

		mainLayout.startAnimation(flip);
	}

}
