/*
 * Shows one product's detail screen: a header with an image banner, name, like and sale counts,
 * description and price, then a sticky-header list whose sections map keys 0 (parameters), 1
 * (detail image) and 2 (comments), with open flags in expandedStates. The listener and receiver
 * classes in this package hold the fragment and read or change its package-private fields
 * directly. product, plus shop or shops with isMultipleShop, must be set before onCreateView,
 * which reads product unchecked. onCreate registers the broadcast receiver, onCreateView builds
 * header, footers and adapter, and onActivityCreated fills the sections and starts the comment and
 * guess-like requests.
 */
package cn.norvevik.cw.ui.goods;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.component.ImageGalleryFragment;
import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Comment;
import cn.norvevik.cw.db.entity.Picture;
import cn.norvevik.cw.db.entity.ProductAd;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.comment.InfoCommentService;
import cn.norvevik.cw.service.product.GuessLikeService;
import cn.norvevik.cw.service.product.SparseCounter;
import cn.norvevik.cw.ui.promotion.PromotionDetailActivity;
import cn.norvevik.cw.util.PriceFormatter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsDetailFragment extends Fragment {

	/**
	 * Product being shown; onCreateView and onActivityCreated read it without a null check.
	 */
	Product product;

	/**
	 * When true, shops are listed by showMultipleShops and the header price row is hidden;
	 * otherwise the single shop is shown.
	 */
	public boolean isMultipleShop = false;
	ArrayList<Shop> shops;
	Shop shop;

	/**
	 * Screen width in pixels, shared by all instances and filled in onCreate only while it is
	 * still 0.
	 */
	private static int screenWidth;
	private FrameLayout contentFrame;


	ProductCommentAdapter adapter;
	InfoCommentService commentService;
	/**
	 * Comments for section 2; null until a page arrives or a broadcast adds one. A first page of
	 * 20 or more gets a trailing entry with id -1.
	 */
	ArrayList<Comment> comments;

	ServiceCallback commentCallback = new CommentCallbackImpl(this);

	/**
	 * Inflated only when comment_sum is 0 or above 20; onDestroyView clears it.
	 */
	FrameLayout commentFooter;

	StickyListHeadersListView listView;

	TextView saleSumView;

	TextView likeNumView;


	boolean hasComments = false;


	/**
	 * Section key to content: 0 holds the parameter text, 1 the detail image string, 2 the comment
	 * list. The adapter is built on this same map, so changes appear after notifyDataSetChanged.
	 */
	HashMap<Integer, Object> sections = new HashMap<Integer, Object>();
	/**
	 * Expanded flag per section key; HeaderClickListener and CommentReceiver close section 0
	 * whenever they open 2, and HeaderClickListener also does the reverse.
	 */
	SparseBooleanArray expandedStates = new SparseBooleanArray();


	LocationHelper locationManager;


	LocalBroadcastManager broadcastManager;

	/* 猜你喜欢 */
	private View guessLikeView;
	GuessLikeService guessLikeService;
	// 猜你喜欢列表
	ArrayList<ProductAd> guessLikes;

	/**
	 * Created with the fragment so onCreate and onDestroy register and unregister the same
	 * instance.
	 */
	BroadcastReceiver commentReceiver = new CommentReceiver(this);

	/**
	 * Requests the guess-like list for this product. GoodsRefreshCallback receives the result.
	 */
	private void loadFavoriteStatus() {
		guessLikeService = new GuessLikeService(getActivity());

		guessLikeService.loadGuessLike(product.product_id, new GoodsRefreshCallback(this));
	}
	
	/** Whether the guess-like footer is up, waiting for its pictures. */
	boolean isGuessLikeLoading() {
		return guessLikeView != null;
	}

	/** Whether the list came back empty or failed while the screen's list is up. */
	boolean hasGuessLikeError() {
		return (guessLikes == null || guessLikes.isEmpty()) && listView != null;
	}

	/**
	 * With no items, the guess-like footer is swapped for an invisible TextView and guessLikeView
	 * is cleared; otherwise the footer is shown and its gallery sized and filled. The non-empty
	 * path uses guessLikeView, which onCreateView inflates only when is_guess_like is 1.
	 */
	final void updateGuessLikeView() {
		if (guessLikes == null || guessLikes.size() == 0) {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(guessLikeView);
			}
			
			guessLikeView = null;

			TextView empty = new TextView(getActivity());
			empty.setVisibility(View.INVISIBLE);

			listView.addFooterView(empty);

			return;
		}
		
		// 显示高度
		guessLikeView.setVisibility(View.VISIBLE);

		// Width is the screen width less two standard and two half paddings; height is 9/16 of it,
		// so a 960 px width gives 540 px.
		int width = screenWidth - getResources().getDimensionPixelSize(R.dimen.standard_padding) * 2
				- getResources().getDimensionPixelSize(R.dimen.half_padding) * 2;
		int height = (int) (width * 0.5625);

		FrameLayout container = (FrameLayout) guessLikeView.findViewById(R.id.container);
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.width = width;
		lp.height = height;
		container.setLayoutParams(lp);

		showGuessLikeImages(container, width, height);
	}

	/**
	 * One url per guessLikes entry in list order, so gallery positions match guessLikes indices in
	 * onGuessLikeClick.
	 */
	private String[] getGuessImageUrls() {
		String[] urls = new String[guessLikes.size()];

		for (int i = 0; i < urls.length; i++) {
			ProductAd ad = guessLikes.get(i);

			urls[i] = ad.img;
		}

		return urls;
	}

	/**
	 * Runs after a successful comment request. With no list yet, the service's page becomes the
	 * list and section 2 and comment_sum is taken from the service; an empty page leaves comments
	 * null. With a list already present, the new page is merged at its end.
	 */
	final void refreshComments() {
		if (comments == null) {
			/* 加载 */
			if (comments == null)
				comments = commentService.getComments();

			if (comments != null && comments.size() > 0) {
				// The trailing id -1 entry is what LoadMoreCommentListener steps over when it
				// reads the last real comment's time.
				if (comments.size() >= 20) {

					Comment comment = new Comment();
					comment.id = -1;
					comments.add(comment);
				}

				sections.put(2, comments);

				product.comment_sum = commentService.getCommentSum();
				adapter.setCommentCount(product.comment_sum);

				adapter.notifyDataSetChanged();
			} else
				comments = null;
		} else {
			ArrayList<Comment> existedComments = commentService.getComments();
			if (null == existedComments) {
				existedComments = new ArrayList<Comment>();
			}

			if (existedComments.size() > 0) {

				// A page under 20 drops the trailing entry and is appended; a full page is
				// inserted before it so it stays last. Example: 21 entries plus 5 new gives 25,
				// plus 20 new gives 41.
				if (existedComments.size() < 20) {
					comments.remove(comments.size() - 1);

					comments.addAll(existedComments);

				} else {
					comments.addAll(comments.size() - 1, existedComments);
				}

				sections.remove(2);
				sections.put(2, comments);

				// Restores the footer listener and text that LoadMoreCommentListener cleared when
				// the request started; an empty page skips this, leaving the footer in its loading
				// state.
				if (commentFooter != null) {
					commentFooter.setOnClickListener(loadMoreListener);

					TextView stateView = (TextView) commentFooter.findViewById(R.id.state);
					stateView.setText(R.string.load_more_comment);
				}

				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Creates the service on first use and asks for type 1 comments of this product;
	 * commentCallback calls refreshComments on success while the fragment is resumed.
	 */
	private void requestComments() {
		if (commentService == null) {
			commentService = new InfoCommentService(getActivity());
		}
		commentService.loadCommentsOfType(1, product.product_id, commentCallback);
	}

	/**
	 * Replaces the child fragment in R.id.content_frame with a gallery of thumbnail urls, and
	 * shows nothing when there are no pictures. commitAllowingStateLoss lets the commit run even
	 * after the state has been saved.
	 */
	private void showProductImages(FrameLayout container, int width, int height) {
		String[] urls = getImageUrls(true);

		if (urls == null || urls.length == 0) {
			return;
		}

		FragmentManager fm = getChildFragmentManager();
		Fragment f = fm.findFragmentByTag("images");
		FragmentTransaction ft = fm.beginTransaction();

		if (f != null) {
			ft.remove(f);
		}

		ImageGalleryFragment bannerFragment = new ImageGalleryFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArray("images", urls);

		bundle.putInt("image_width", width);
		bundle.putInt("image_height", height);
		bundle.putInt("image_default", R.drawable.banner_white_default);

		bannerFragment.setArguments(bundle);
		bannerFragment.setOnItemClickListener(new ImageBannerClickListener(this, bannerFragment));
		ft.replace(R.id.content_frame, bannerFragment);

		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Like showProductImages, but places the gallery in the given container and hides that
	 * container when there are no urls.
	 */
	private void showGuessLikeImages(FrameLayout container, int width, int height) {
		String[] urls = getGuessImageUrls();

		if (urls == null || urls.length == 0) {
			container.setVisibility(View.GONE);
			return;
		}

		FragmentManager fm = getChildFragmentManager();
		Fragment f = fm.findFragmentByTag("guess_images");
		FragmentTransaction ft = fm.beginTransaction();

		if (f != null) {
			ft.remove(f);
		}

		ImageGalleryFragment bannerFragment = new ImageGalleryFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArray("images", urls);

		bundle.putInt("image_width", width);
		bundle.putInt("image_height", height);
		bundle.putInt("image_default", R.drawable.promotions_default);

		bannerFragment.setArguments(bundle);
		bannerFragment.setOnItemClickListener(new GuessLikeClickListener(this));
		ft.replace(container.getId(), bannerFragment);

		ft.commitAllowingStateLoss();
	}

	/**
	 * The promotion id travels under the "promotion_id" extra.
	 */
	private void openPromotionDetail(int id) {
		Intent i = new Intent(getActivity(), PromotionDetailActivity.class);
		i.putExtra("promotion_id", id);
		getActivity().startActivity(i);
	}

	/**
	 * Returns null when there is no product or picture list, else one url per picture: thumb_pic
	 * when thumbnail is true, img_path otherwise.
	 */
	private String[] getImageUrls(boolean thumbnail) {
		String[] urls = null;
		ArrayList<Picture> pictures = null;

		if (product != null) {
			pictures = product.pics;
		}

		if (pictures == null) {
			return urls;
		}

		urls = new String[pictures.size()];

		for (int i = 0; i < urls.length; i++) {
			Picture pic = pictures.get(i);

			if (thumbnail) {
				urls[i] = pic.thumb_pic;
			} else {
				urls[i] = pic.img_path;
			}
		}

		return urls;
	}

	/**
	 * Makes the multiple-shop block visible and inflates one row per entry in shops into
	 * multiple_layout, each with call and map listeners bound to that row's shop.
	 */
	void showMultipleShops() {
		FrameLayout container = (FrameLayout) getView().findViewById(
				R.id.multiple_shop);
		container.setVisibility(View.VISIBLE);

		LinearLayout layout = (LinearLayout) container
				.findViewById(R.id.multiple_layout);

		int size = shops.size();

		for (int i = 0; i < size; i++) {
			Shop shop = shops.get(i);

			View contentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.multiple_shop_item, null);

			TextView label = (TextView) contentView
					.findViewById(R.id.shop_name);
			label.setText(shop.name == null ? "" : shop.name);

			TextView addressView = (TextView) contentView
					.findViewById(R.id.shop_address);
			addressView.setText(shop.address);

			TextView priceView = (TextView) contentView.findViewById(R.id.price);
			TextView marketView = (TextView) contentView.findViewById(R.id.market_price);

			// A price above the market price hides both labels; otherwise a zero price or zero
			// market price leaves that label's text unset.
			if (shop.price > shop.market_price) {
				priceView.setVisibility(View.GONE);
				marketView.setVisibility(View.GONE);
			} else {
				if (shop.price != 0.0) {
					priceView.setText("￥"
							+ PriceFormatter.format("0.00", shop.price));
				}
				if (shop.market_price != 0.0) {
					marketView.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					marketView.setText("￥"
							+ PriceFormatter.format("0.00", shop.market_price));
				}
			}

			// 拨号
			contentView.findViewById(R.id.tel_layout).setOnClickListener(
					new ShopCallClickListener(this, shop));

			// 在地图上显示
			contentView.findViewById(R.id.location_layout).setOnClickListener(
					new ShopMapClickListener(this, shop));

			layout.addView(contentView);
		}
	}

	/**
	 * Fills the single-shop block from shop; its two listeners read fragment.shop when clicked.
	 */
	void showSingleShop() {
		getView().findViewById(R.id.single_shop).setVisibility(View.VISIBLE);

		TextView nameView = (TextView) getView().findViewById(R.id.shop_name);
		nameView.setText(shop.name);

		TextView addressView = (TextView) getView().findViewById(R.id.shop_address);
		addressView.setText(shop.address);

		getView().findViewById(R.id.location).setOnClickListener(
				new ShopMapClickListener2(this));

		getView().findViewById(R.id.tel_layout).setOnClickListener(
				new CallShopListener(this));
	}

	/**
	 * LoadMoreCommentListener clears the footer's listener while loading, and refreshComments sets
	 * this one back.
	 */
	View.OnClickListener loadMoreListener = new LoadMoreCommentListener(this);

	com.emilsjolander.components.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener headerClickListener = new HeaderClickListener(this);

	/**
	 * The adapter is created only while it is null. onDestroyView() clears it, so a recreated view gets a
	 * fresh adapter bound to the same sections.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_goods_detail, container, false);

		listView = (StickyListHeadersListView) rootView.findViewById(R.id.xlist);

		View header = inflater.inflate(R.layout.goods_detail_primary, listView, false);

		contentFrame = (FrameLayout) header.findViewById(R.id.content_frame);
		ViewGroup.LayoutParams lp = contentFrame.getLayoutParams();
		lp.width = screenWidth;
		// The banner frame spans the screen width at a 4:3 ratio, so 1080 px wide gives 810 px
		// tall.
		lp.height = (int) (screenWidth * 0.75f);
		contentFrame.setLayoutParams(lp);

		showProductImages(contentFrame, lp.width, lp.height);
		
		TextView nameView = (TextView) header.findViewById(R.id.label);
		nameView.setText(product.name);

		likeNumView = (TextView) header.findViewById(R.id.like_num);
		likeNumView.setText(product.like_sum + "");
		
		saleSumView = (TextView) header.findViewById(R.id.sale_sum);
		// 销量
		if (SparseCounter.getInstance().contains(product.product_id)) {
			// A count held in SparseCounter for this product takes precedence over
			// product.sale_sum; onResume repeats this check.
			saleSumView.setText(SparseCounter.getInstance().get(product.product_id) + "");
		} else {
			saleSumView.setText(product.sale_sum + "");
		}

		TextView descView = (TextView) header.findViewById(R.id.desc);
		descView.setText(product.content);

		// Prices show only for a single-shop product whose location city equals the current city;
		// otherwise the price row is hidden.
		if (isMultipleShop == false) {
			LocationHelper manager = LocationHelper.getInstance(getActivity());

			if (manager.getLocationCity().equals(manager.getCity())) {
				TextView priceView = (TextView) header.findViewById(R.id.price);
				TextView marketView = (TextView) header.findViewById(R.id.market);

				// A nonzero price shows with the struck-through market price, hidden when that is
				// 0. A zero price puts the market price in the price label instead, hiding it too
				// when that is 0.
				if (product.price != 0.0) {
					priceView.setText("￥" + PriceFormatter.format("0.00", product.price));

					marketView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

					marketView.setText("￥" + PriceFormatter.format("0.00", product.market_price));

					if (product.market_price == 0.0) {
						marketView.setVisibility(View.GONE);
					}
				} else {
					priceView.setText("￥" + PriceFormatter.format("0.00", product.market_price));

					if (product.market_price == 0.0) {
						priceView.setVisibility(View.GONE);
					}

					marketView.setVisibility(View.GONE);
				}
			} else {
				View layout = header.findViewById(R.id.price_layout);
				layout.setVisibility(View.GONE);
			}
		} else {
			View layout = header.findViewById(R.id.price_layout);
			layout.setVisibility(View.GONE);
		}

		listView.addHeaderView(header);
		
		// 猜你喜欢
		if (product.is_guess_like == 1) {
			// guessLikeView is inflated only here; updateGuessLikeView later fills it or swaps it
			// for a placeholder.
			guessLikeView = inflater.inflate(R.layout.guess_like_layout, listView, false);
			
			listView.addFooterView(guessLikeView);
		} else {
			// An invisible TextView stands in as the footer when the product has no guess-like
			// block.
			TextView empty = new TextView(getActivity());
			empty.setVisibility(View.INVISIBLE);

			listView.addFooterView(empty);
		}
		
		hasComments = product.comment_sum != 0;

		// Built for no comments, with a fixed message and no click, or for more than 20, with
		// load-more; from 1 to 20 comments there is no footer.
		if (product.comment_sum > 20 || product.comment_sum == 0) {
			// 增加"加载更多"
			commentFooter = (FrameLayout) inflater.inflate(R.layout.comment_footer, listView, false);

			if (product.comment_sum == 0) {
				TextView stateView = (TextView) commentFooter.findViewById(R.id.state);
				stateView.setText(R.string.product_no_comment);

				commentFooter.setOnClickListener(null);
			} else {
				commentFooter.setOnClickListener(loadMoreListener);
			}

		}

		if (adapter == null) {
			sections.put(0, product.parameter);
			sections.put(1, product.detail_image);

			ArrayList<Comment> commentList = new ArrayList<Comment>();

			// With no comments, section 2 holds one entry with id -2; otherwise it starts empty
			// until refreshComments fills it.
			if (product.comment_sum == 0) {
				Comment comment = new Comment();
				comment.id = -2;
				commentList.add(comment);

				sections.put(2, commentList);
			} else
				sections.put(2, commentList);

			adapter = new ProductCommentAdapter(this, getActivity(), sections);
			adapter.setCommentCount(product.comment_sum);
			listView.setAdapter(adapter);
		}

		listView.setOnHeaderClickListener(headerClickListener);

		return rootView;
	}

	/**
	 * Opens the zoom view only if at least one thumbnail url is non-empty, then passes the
	 * full-size img_path urls. The host activity must be a GoodsDetailActivity, since
	 * getActivity() is cast to it.
	 */
	protected void openPictureViewer(View anchor, int position) {
		String[] urls = getImageUrls(true);

		if (urls == null || urls.length < 1) {
			return;
		}

		boolean available = false;

		for (String url : urls) {
			if (!TextUtils.isEmpty(url)) {
				available = true;
				break;
			}
		}

		if (!available) {
			return;
		}

		urls = getImageUrls(false);
		if (urls.length > 0) {
			GoodsDetailActivity activity = (GoodsDetailActivity) getActivity();
			activity.showImageZoom(anchor, position, urls);
		}
	}
	
	/**
	 * position indexes guessLikes, matching the url order from getGuessImageUrls.
	 */
	protected void onGuessLikeClick(int position) {
		openPromotionDetail(guessLikes.get(position).id);
	}

	/**
	 * Registers commentReceiver for both actions. onDestroy() unregisters it, so the two must stay paired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Later instances reuse the stored static width instead of reading display metrics again.
		if (screenWidth == 0) {
			screenWidth = getResources().getDisplayMetrics().widthPixels;
		}

		broadcastManager = LocalBroadcastManager.getInstance(getActivity());

		IntentFilter intentFilter = new IntentFilter(
				"cn.norvevik.cw.action.COMMENT");
		intentFilter.addAction("cn.norvevik.cw.action.FAVORITE");
		broadcastManager.registerReceiver(commentReceiver, intentFilter);

		locationManager = LocationHelper.getInstance(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		// With no list, comments are requested only if the product has any; a list kept from an
		// earlier view is put back into section 2 for the new adapter.
		if (comments == null) {
			if (product.comment_sum != 0) {
				requestComments();
			}
		} else {
			sections.put(2, comments);
			adapter.notifyDataSetChanged();
		}

		if (!TextUtils.isEmpty(product.parameter)) {
			sections.put(0, product.parameter);
		} else {
			// Empty parameter text is replaced by the no-info string, and an empty detail image
			// becomes an empty string.
			sections.put(0, getResources().getString(R.string.product_no_info));
		}
		expandedStates.put(0, false); // 初始化展开参数

		if (!TextUtils.isEmpty(product.detail_image)) {
			sections.put(1, product.detail_image);
		} else {
			sections.put(1, "");
		}

		// With the multiple-shop flag but only a single shop, that shop is added to shops so it
		// shows as one row.
		if (isMultipleShop) {
			if (shops != null && shops.size() > 0) {
				showMultipleShops();
			} else if (shop != null) {
				if (shops == null) {
					shops = new ArrayList<Shop>();
				}

				shops.add(shop);

				showMultipleShops();
			}
		} else {
			if (shop != null) {
				showSingleShop();
			}
		}

		Log.i("GoodsDetailFragment", "is_guess_like:" + product.is_guess_like);
		
		// A guessLikes list kept from an earlier view is shown again without a new request;
		// otherwise it is requested only when is_guess_like is 1.
		if (guessLikes != null && guessLikes.size() > 0) {
			/* 显示 */
			updateGuessLikeView();
		} else {
			if (product.is_guess_like == 1) {
				loadFavoriteStatus();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// saleSumView is null before the first view exists; when present the count is re-read on
		// each resume.
		if (saleSumView != null) {
			// 销量
			if (SparseCounter.getInstance().contains(product.product_id)) {
				saleSumView.setText(SparseCounter.getInstance().get(product.product_id) + "");
			} else {
				saleSumView.setText(product.sale_sum + "");
			}
		}
	}

	/**
	 * Drops view references. The null adapter makes onCreateView() build a new one.
	 */
	@Override
	public void onDestroyView() {
		Log.d("GoodsDetailFragment", "onDestroyView...");

		commentFooter = null;
		contentFrame = null;
		guessLikeView = null;
		adapter = null;
		listView = null;
		likeNumView = null;

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistered here rather than in onDestroyView, so the receiver lives as long as the
		// fragment, matching registration in onCreate.
		broadcastManager.unregisterReceiver(commentReceiver);
	}

}
