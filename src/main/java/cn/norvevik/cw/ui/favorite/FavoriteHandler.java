/*
 * Keeps the liked ids of one kind (type 1 goods, type 2 news) and turns taps on like buttons into
 * like or unlike requests. bindButton and updateButton draw a button from likedIds, and onClick
 * chooses the request from the same set. The add and remove listeners update likedIds, busy and
 * the button when a request ends. Logged-in ids come from UserPrefs and are saved back by
 * saveLikes. Guests share static in-memory lists, and each reader here calls loadLikedIds first.
 */
package cn.norvevik.cw.ui.favorite;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.like.DeleteLikeService;
import cn.norvevik.cw.service.like.LikeService;
import cn.norvevik.cw.ui.goods.ProductCache;
import cn.norvevik.cw.ui.member.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 收藏操作共通方法
 *
 */
public class FavoriteHandler implements View.OnClickListener {
	
	/**
	 * Created on the first like and then reused. FavoriteAddListener reads its result, so it must
	 * be the instance that ran the request.
	 */
	LikeService likeRequest;
	DeleteLikeService unlikeRequest;
	UserPrefs memberInfo;
	FragmentActivity activity;
	/**
	 * Read once at construction, so a later shop change is not seen by this handler.
	 */
	int shopId;
	int type;
	/**
	 * True while a like or unlike request is running; onClick refuses new taps until a listener
	 * clears it.
	 */
	boolean busy;
	/**
	 * Set only by the three-argument constructor; updateButton and refreshFromTag need it.
	 */
	ImageButton likeButton;
	/**
	 * Ids as decimal strings, for example "42". It is either a private list loaded from UserPrefs
	 * or one of the static guest lists.
	 */
	ArrayList<String> likedIds;
	ImageView animIcon;
	/**
	 * Guest likes, shared by every handler in the process; saveLikes does not write them.
	 */
	static ArrayList<String> likedGoodsIds;
	static ArrayList<String> likedNewsIds;


	/**
	 * 构造函数
	 */
	public FavoriteHandler(FragmentActivity activity, int type) {
		this.activity = activity;
		this.type = type;
		this.shopId = LocationHelper.getInstance(this.activity).getShopId();
		this.memberInfo = UserPrefs.getInstance(activity);
	}
	
	/**
	 * 构造函数（页面上有喜欢按钮用）
	 */
	public FavoriteHandler(FragmentActivity activity, int likeButtonId, int type) {
		this.activity = activity;
		this.type = type;
		this.shopId = LocationHelper.getInstance(this.activity).getShopId();
		likeButton = (ImageButton) activity.findViewById(likeButtonId);
		likeButton.setOnClickListener(this);
		memberInfo = UserPrefs.getInstance(activity);
	}
	
	public void refreshFromTag() {
		if (memberInfo.isLoggedIn()) {
			int id = (Integer) likeButton.getTag();
			updateButton(id);
		}
	}

	/**
	 * 显示动画用图标
	 */
	private void showAnimIcon(int resId) {
		// Only one icon at a time: while one is fading, new calls are ignored until
		// HeartAnimationListener removes it and sets animIcon to null.
		if (animIcon == null) {
			animIcon = new ImageView(activity);
			animIcon.setImageResource(resId);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
					(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 
							Gravity.CENTER);
			FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView();
			layout.addView(animIcon, params);
			playAnimation();		
		}
	}
	
	// type 1: goods, type 2: news
	private void loadLikedIds() {
		if (memberInfo.isLoggedIn()) {
			// Logged in: a guest list left over from before login is dropped, then a private copy
			// is built from UserPrefs for the type. Any other type gets an empty list.
			if (likedIds == likedGoodsIds || likedIds == likedNewsIds) {
				likedIds = null;
			}
			if (likedIds == null) {
				likedIds = new ArrayList<String>();
				String[] ids = null;
				if (2 == type) {
					ids = memberInfo.getNewsIds();					
				} else if (1 == type) {
					ids = memberInfo.getProductIds();
				}
				if (ids != null) {					
					likedIds.addAll(Arrays.asList(ids));
				}
			}
		} else {
			// Logged out: likedIds is kept only if it already is a guest list. A private list from
			// an earlier login is therefore replaced, for example by likedGoodsIds for type 1.
			if (likedIds != null) {
				if (likedIds == likedGoodsIds || likedIds == likedNewsIds) {
					// OK
				} else {
					likedIds = null;
				}
			}
			if (likedIds == null) {
				if (2 == type) {
					if (likedNewsIds == null) {
						likedNewsIds = new ArrayList<String>();
					}
					likedIds = likedNewsIds;
				} else if (1 == type) {
					if (likedGoodsIds == null) {
						likedGoodsIds = new ArrayList<String>();
					}
					likedIds = likedGoodsIds;
				}
			}
		}
	}
	
	private void playAnimation() {
		animIcon.clearAnimation();
		animIcon.setVisibility(ImageView.VISIBLE);
		animIcon.startAnimation(createFadeAnimation());		
	}
	
	private Animation createFadeAnimation() {
		// Fades from opaque to transparent over 2000 ms, speeding up; fillAfter keeps it invisible
		// until the listener removes it.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setFillAfter(true);
		animation.setDuration(2000);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new HeartAnimationListener(this));
		return animation;
	}

	public void updateButton(int id) {
		likeButton.setTag(id);
		loadLikedIds();
		if (likedIds.contains(Integer.toString(id))) {
			likeButton.setImageResource(R.drawable.icon_like_click);
		} else {
			likeButton.setImageResource(R.drawable.icon_like);
		}
		
	}
	
	/**
	 * For goods, the cached product's like count is adjusted by volume (+1 or -1) before the local
	 * broadcast carries the id and increment.
	 */
	void broadcastLikeChange(int id, int volume) {
		if (type == 1) {
			Product product = ProductCache.getInstance().findProduct(id);
			if (product != null) {
				product.like_sum += volume;
			}
		}
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
		Intent intent = new Intent("cn.norvevik.cw.action.FAVORITE");
		intent.putExtra("id", id);
		intent.putExtra("increment", volume);
		manager.sendBroadcast(intent);
	}
	
	public void bindButton(int id, ImageButton button) {
		loadLikedIds();
		button.setTag(id);
		button.setOnClickListener(this);
		if (likedIds.contains(Integer.toString(id))) {
			button.setImageResource(R.drawable.icon_like_click);
		} else {
			button.setImageResource(R.drawable.icon_like);
		}
	}
	
	void showHeartAnimation(boolean add) {
		showAnimIcon(add ? R.drawable.icon_like_add: R.drawable.icon_like_minus);		
	}
	
	public void resetLikes() {
		if (memberInfo.isLoggedIn()) {
			likedIds = null;
			loadLikedIds();
		}
	}
	
	public void saveLikes() {
        // Lists not yet loaded and guest sessions are skipped, as are types other than 1 and 2.
        if (memberInfo.isLoggedIn() && likedIds != null) {
        	Log.e("FavoriteHandler", "onPause");
        	Log.e("FavoriteHandler", likedIds.toString());
        	switch (type) {
	    		case 1:
	    			memberInfo.setProductIds(likedIds.toArray(new String[likedIds.size()]));
	    			break;
	    		case 2:
	    			memberInfo.setNewsIds(likedIds.toArray(new String[likedIds.size()]));
	    			break;
        	}
        }
    }
	
	void removeAnimIcon() {
		if (animIcon != null) {
			FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView();
			layout.removeView(animIcon);
			animIcon = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (busy) {
			Toast.makeText(activity, R.string.busy_now, Toast.LENGTH_SHORT).show();
		} else {
			loadLikedIds();
			int id = (Integer) v.getTag();
			// An id already liked means this tap unlikes it. Only the like request sends shopId.
			if (likedIds.contains(Integer.toString(id))) {
				if (unlikeRequest == null) {
					unlikeRequest = new DeleteLikeService(activity);
				}
				unlikeRequest.deleteLike(memberInfo.getId(), id, type, 
					new FavoriteRemoveListener(this, v));
			} else {
				if (likeRequest == null) { 
					likeRequest = new LikeService(activity);
				}
				likeRequest.like(memberInfo.getId(), shopId, id, type,
					new FavoriteAddListener(this, v));
			}
		}
	}
}
