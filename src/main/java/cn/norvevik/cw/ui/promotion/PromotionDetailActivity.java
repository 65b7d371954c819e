/*
 * Shows promotion details and lets the user join. Without a "promotion_id" extra it pages through
 * the promotion list from the intent, starting at "currentItem". With an id it hides the pager and
 * loads that one promotion through PromotionDetailService. Joined ids are stored in UserPrefs as a
 * comma-separated string and copied into joinedPromotionIds; together with the promotion's state
 * and join_state they set the join button. Partner promotions join through GetIdentifyCodeActivity
 * and all others straight through PromotionJoinService. Tapped images open a full-screen
 * PhotoPreviewController.
 */
package cn.norvevik.cw.ui.promotion;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.component.PhotoPreviewController;
import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.m.PromotionDetailService;
import cn.norvevik.cw.service.m.PromotionJoinService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.GuideOverlay;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromotionDetailActivity extends BaseActivity {
	int currentItem;
	int screenWidth2;
	private int promotionId;
	/**
	 * Ids are held as strings to match the stored comma-separated value. The list is null until
	 * loadJoinedIds or addJoinedId creates it.
	 */
	private ArrayList<String>joinedPromotionIds;
	PhotoPreviewController photoViewer;
	
	private ImageView returnButton;
	
	private ImageView shareButton;
	FrameLayout container;
	TextView titleView;
	
	Button joinButton;

	Promotion promotion;
	List<Promotion> promotions;
	
	View.OnClickListener clickListener = new PromotionDetailClickListener(this);
	
	PromotionDetailService promotionService;
	
	
	/**
	 * Only state 1 allows joining, and any other state shows the ended text disabled. Under state
	 * 1, join_state 1 shows the joined text disabled. Any other join_state shows the join text
	 * enabled, unless the id is in the locally joined list, which shows joined and disabled.
	 */
	void updateJoinButton() {
		// 根据是否参加了设置joinButton文字和状态
		boolean enabled = 
				(promotion.state == 1 && 
				promotion.join_state == 0);
		
		joinButton.setEnabled(enabled);
		String text;
		if (promotion.state == 1) {
			if (promotion.join_state == 1) {
				text = getString(R.string.has_join);
			} else {
				if (joinedPromotionIds != null && joinedPromotionIds.contains(promotion.id+"")) {
					text = getString(R.string.has_join);
					joinButton.setEnabled(false);
				} else {
					text = getString(R.string.i_want_join);
					joinButton.setEnabled(true);
				}
			}
		} else {
			text = getString(R.string.event_end);
		}
		joinButton.setText(text);
	}
	
	private void initContent() {
		pager = (ViewPager)findViewById(R.id.promotion_detail_pager);
		if (promotionId == -1) {
			// promotionId为-1时直接使用传入的促销列表
			setupPager();
			GuideOverlay gv = new GuideOverlay(this);
			gv.showGuideOnce(null, R.drawable.director_promotion_detail, 1);
		} else {
			// 按promotionId加载促销详情
			pager.setVisibility(View.GONE);
			container = (FrameLayout)findViewById(R.id.frame_container);
			container.setVisibility(View.VISIBLE);
			
	        promotionService = new PromotionDetailService(this);
			loadDetail();
		}
	}
	
	private void setupPager() {
		PromotionPagerFragmentAdapter adapter = 
				new PromotionPagerFragmentAdapter(getSupportFragmentManager(), promotions);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentItem);
        // promotion follows the shown item, so joinPromotion and updateJoinButton act on it.
        promotion = promotions.get(currentItem);
        // If the first shown promotion's discount is zero or less the join button is hidden;
        // otherwise its visibility is left as laid out.
        if (promotion.discount <= 0) {
			if (promotion.discount <= 0) {
				joinButton.setVisibility(View.GONE);
			} else {
				joinButton.setVisibility(View.VISIBLE);
			}
		}
        pager.setOnPageChangeListener(new PromotionPageChangeListener(this));
	}
	
	// 参加某个促销
	final void joinPromotion() {
		// Does nothing while no promotion is set.
		if (this.promotion!=null) {
			Promotion promotion = this.promotion;
			int isPartner = promotion.is_partner;
			Log.e("join_btn", "isPartner:"+isPartner);
			
			// is_partner 1 sends the promotion and its partner_pics to GetIdentifyCodeActivity.
			// Any other value joins at once with a null code and phone.
			if (isPartner == 1) {
				// 是合作活动,提示用户去拿验证码
				Intent getIdentifyIntent = new Intent(PromotionDetailActivity.this,GetIdentifyCodeActivity.class);
				getIdentifyIntent.putExtra("promotion", promotion);
				getIdentifyIntent.putExtra("league", this.promotion.partner_pics);
				startActivity(getIdentifyIntent);
			} else {
				PromotionJoinService promotionJoinService = new PromotionJoinService(this);
				int shopId = LocationHelper.getInstance(PromotionDetailActivity.this).getShopId();
				NetworkErrorToastCallback errorCallback = 
						new NetworkErrorToastCallback(new JoinPromotionRequestListener(this, promotionJoinService, promotion), this);
				promotionJoinService.joinPromotion(UserPrefs.getInstance(PromotionDetailActivity.this).getId(), shopId, promotion.id, null, null, errorCallback);
			}
		}
	}
	
	/**
	 * Adds the id at most once, then rewrites the whole list to UserPrefs joined by commas. For
	 * example, ids 3 and 7 are stored as "3,7".
	 */
	public void addJoinedId(int id) {
		if(joinedPromotionIds == null) {
			joinedPromotionIds = new ArrayList<String>();
		}
		if(!joinedPromotionIds.contains(id+"")) {
			joinedPromotionIds.add(id+"");
		}
		StringBuffer sb = new StringBuffer();
		int count = joinedPromotionIds.size();
		for (int i = 0; i < count; i++) {
			sb.append(joinedPromotionIds.get(i));
			if (i != count - 1) {
				sb.append(",");
			}
		}
		UserPrefs.getInstance(this).setPromotionsId(sb.toString());
	}
	
	private ViewPager pager;
	
	/**
	 * Keeps one viewer and only swaps its URLs on later calls, re-pointing it at this layout's
	 * zoom views each time. The top bar, bottom bar, pager and detail container are passed in as
	 * views to hide during the preview.
	 */
	public void showImageViewer(View imageView, int position, String[] images) {
		if (photoViewer == null) {
			photoViewer = new PhotoPreviewController(this, images);
		} else {
			photoViewer.setUrls(images);
		}
		photoViewer.setRootLayout((FrameLayout) findViewById(R.id.zoomLayout));
		photoViewer.setPager((HackyViewPager) findViewById(R.id.expanded_image));
		photoViewer.setContainer((View) findViewById(R.id.rootLayout));
		photoViewer.setBackgroundView(findViewById(R.id.rootLayout));
		List<View> hiddenView = new ArrayList<View>();
		hiddenView.add(findViewById(R.id.topBarLayout));
		hiddenView.add(findViewById(R.id.bottom_bar));
		hiddenView.add(findViewById(R.id.promotion_detail_pager));
		hiddenView.add(findViewById(R.id.frame_container));
		photoViewer.setHiddenViews(hiddenView);
		photoViewer.show(imageView, position);
	}
	
	/**
	 * Error code 1 shows the network-failure layout with a retry listener, and any other code
	 * shows the no-data layout. Both sit inside the empty view, which is made visible.
	 */
	public void showError(int errorCode) {
		findViewById(R.id.empty).setVisibility(View.VISIBLE);
		if (errorCode == 1) {
			findViewById(R.id.bad_net_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.no_data_layout).setVisibility(View.GONE);
			findViewById(R.id.try_again).setOnClickListener(new GetPromotionClickListener(this));
		} else {
			findViewById(R.id.bad_net_layout).setVisibility(View.GONE);
			findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void finish() {
		// With back_to_main set, MainActivity is started before this finishes. From Honeycomb on,
		// the flags start it in a new, cleared task; earlier versions add no flags.
		if (getIntent().getBooleanExtra("back_to_main", false)) {
			Intent intent = new Intent(this, MainActivity.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			startActivity(intent);
		}
		super.finish();
	}
	
	// 加载已经参加过的促销活动
	public void loadJoinedIds() {
		if(joinedPromotionIds == null) {
			joinedPromotionIds = new ArrayList<String>();
		}
		// The list is refilled from UserPrefs on every call. An empty or null stored string leaves
		// it empty.
		joinedPromotionIds.clear();
		String ids = UserPrefs.getInstance(this).getPromotionsId();
		if (!TextUtils.isEmpty(ids))
		{
			String[]split = ids.split(",");
			joinedPromotionIds.addAll(Arrays.asList(split));
		}
	}
	
	
	public void loadDetail() {
		// Requires promotionService, which only the id branch of initContent creates.
		promotionService.loadPromotionDetail(promotionId, new DelegatingCallback(new PromotionDetailRequestListener(this), this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 109:
			// 登录或者注册结果
			int userId = UserPrefs.getInstance(this).getId();
			// A user id of 0 leaves everything unchanged. Otherwise the joined ids are reloaded
			// and the button refreshed, and the join runs unless this promotion is already listed.
			if(userId!=0){
				loadJoinedIds();
				updateJoinButton();
				if(!joinedPromotionIds.contains(promotion.id+"")){
					joinPromotion();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_detail);
		Intent intent = getIntent();
		promotionId = intent.getIntExtra("promotion_id", -1);
		screenWidth2 = getResources().getDisplayMetrics().widthPixels;
		joinButton = (Button)findViewById(R.id.join_btn);
		joinButton.setOnClickListener(clickListener);
		returnButton = (ImageView)findViewById(R.id.top_return_btn);
		returnButton.setOnClickListener(clickListener);
		shareButton = (ImageView)findViewById(R.id.share_btn);
		shareButton.setOnClickListener(clickListener);
		titleView = (TextView)findViewById(R.id.app_top_TextView);
		// 每次启动都重新加载已经参加过的促销活动
		loadJoinedIds();
		
		// The list is read in both modes, but it is only indexed when promotionId is -1, so list
		// mode needs "promotionList".
		promotions = (List)intent.getSerializableExtra("promotionList");
		currentItem = intent.getIntExtra("currentItem", 0);
		if(promotionId == -1) {
			promotion = promotions.get(currentItem);
			updateJoinButton();
			titleView.setText(promotion.title);
		}
		initContent();
	}
	
	@Override
	protected void onDestroy() {
		if (promotionService != null)
			promotionService.cancel();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回时需要判断是否在看大图
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the image preview if it is visible; otherwise it finishes with a
			// slide animation. The key is consumed in both cases.
			HackyViewPager pager = (HackyViewPager)findViewById(R.id.expanded_image);
			if (pager != null && pager.getVisibility() == View.VISIBLE) {
				int position = pager.getCurrentItem();
				photoViewer.hide(pager, position);
			} else {
				finish();
				overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 用户登录刷新页面
		if(promotion!=null){
			updateJoinButton();
		}
	}
	
	
}
