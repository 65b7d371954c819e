/*
 * Shows the detail page for one promotion, either as a ViewPager page or as a single fragment
 * placed in frame_container. The Promotion comes from the "data" argument and the index from
 * "position", which defaults to 0 when absent. Both are read in onCreate or setUserVisibleHint,
 * whichever runs first. onCreateView sizes the poster area to 16:9 of the screen width, adds a
 * thumbnail gallery and binds the text fields. onActivityCreated then adds the partner product
 * banner. Tapping a poster goes through PosterPageListener to showImageGallery, which hands
 * full-size paths to PromotionDetailActivity. Each time the page becomes visible, a visit is
 * recorded.
 */
package cn.norvevik.cw.ui.promotion;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvevik.component.ImageGalleryFragment;
import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.PicturePromotion;
import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.db.entity.push.VisitStat;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.util.StatisticsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PromotionDetailFragment extends Fragment {
	
	/**
	 * This stays null until it is read from the arguments. A pager may call setUserVisibleHint
	 * before onCreate, so both methods load it.
	 */
	private Promotion promotion;
	
	/**
	 * Set by sizePoster. It is also passed as the image width to both the poster gallery and the
	 * product banner, so sizePoster must run before either is built.
	 */
	private int posterWidth;
	
	private int posterHeight;
	
	/**
	 * Used only in the lifecycle log messages.
	 */
	private int position;
	
	private void bindDetails(View view) {
		
		TextView timeInt = (TextView) view.findViewById(R.id.time_interval);
		TextView addr = (TextView) view.findViewById(R.id.addr_text);
		TextView intro = (TextView) view.findViewById(R.id.promotion_intro);
		TextView desc = (TextView) view.findViewById(R.id.promotion_desc);
		
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy/MM/dd");
		// The dates are in seconds. Multiplying by 1000L does the arithmetic in long, because
		// 1700000000 * 1000 would overflow an int.
		timeInt.setText(sdf.format(promotion.start_date * 1000L)+" - "+sdf.format(promotion.end_date * 1000L));
		addr.setText(promotion.address);
		
		intro.setText(promotion.content);
		desc.setText(promotion.intro);
		
	}

	private void sizePoster(View view) {
		
		// The cast assumes the host is a BaseActivity; any other host throws ClassCastException
		// here.
		posterWidth = ((BaseActivity) getActivity()).getScreenWidth();
		// 0.5625 is 9/16. For example, a width of 1080 gives 607.5, which is truncated to 607.
		posterHeight = (int) (posterWidth * 0.5625);
		
		FrameLayout posterContainer = (FrameLayout) view
				.findViewById(R.id.poster_container);
		
		ViewGroup.LayoutParams layoutParams = posterContainer
				.getLayoutParams();
		
		layoutParams.width = posterWidth;
		layoutParams.height = posterHeight;
		posterContainer.setLayoutParams(layoutParams);
		
	}
	
	private void showPosterGallery(View view) {

		List<PicturePromotion> list = promotion.pics;

		// With no pictures the poster container is left empty and no gallery or click listener is
		// created.
		if (list == null || list.size() == 0) {
			return;
		}

		String[] images = new String[list.size()];

		for (int i = 0; i < images.length; i++) {
			// The poster strip uses thumbnails; showImageGallery later opens the img_path
			// versions.
			images[i] = list.get(i).thumb_pic;
		}

		if (images == null || images.length == 0) {
			return;
		}

		FragmentManager fm = getChildFragmentManager();

		Fragment fragment = fm.findFragmentByTag("poster");

		FragmentTransaction transaction = fm.beginTransaction();

		if (fragment != null) {
			transaction.remove(fragment);
		}

		ImageGalleryFragment gallery = new ImageGalleryFragment();

		Bundle bundle = new Bundle();
		bundle.putStringArray("images", images);
		bundle.putInt("image_width", posterWidth);
		bundle.putInt("image_height", posterHeight);

		bundle.putInt("image_default", R.drawable.promotions_default);

		gallery.setArguments(bundle);

		gallery.setOnItemClickListener(new PosterPageListener(this, gallery));

		transaction.replace(R.id.poster_container, gallery);

		transaction.commit();
	}
	
	private void showPartnerProducts(View view) {

		ArrayList<PicturePromotion> list = promotion.partner_pics;

		// With no partner pictures, both the banner container and the goods section are hidden
		// instead of showing an empty banner.
		if (list == null || list.size() == 0) {
			view.findViewById(R.id.product_container).setVisibility(View.GONE);
			view.findViewById(R.id.promotion_goods_layout).setVisibility(View.GONE);
			return;
		}

		FragmentManager fm = getChildFragmentManager();

		Fragment fragment = fm.findFragmentByTag("product_frag");

		FragmentTransaction transaction = fm.beginTransaction();

		if (fragment != null) {
			transaction.remove(fragment);
		}

		PictureBannerFragment productBannerFrag = new PictureBannerFragment();

		Bundle bundle = new Bundle();
		// The whole ArrayList goes in as a Serializable under "images", so the banner receives
		// PicturePromotion objects rather than URL strings.
		bundle.putSerializable("images", list);
		bundle.putInt("image_width", posterWidth);

		productBannerFrag.setArguments(bundle);

		transaction.replace(R.id.product_container, productBannerFrag);

		transaction.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_promotion_detail,
				container, false);
		// posterWidth and posterHeight are set here, before the gallery arguments are built from
		// them.
		sizePoster(view);
		showPosterGallery(view);
		bindDetails(view);
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("GoodsDetailFragment", "onAttach");
	}
	
	protected void showImageGallery(View view, int position) {
		// This is reached only from a poster tap, and the gallery exists only when pics is
		// non-empty, so the list is not null here.
		String[] images = new String[promotion.pics.size()];
		
		int i = 0;
		
		//any thumb images?
		boolean hasThumbPic = false;
		
		for (PicturePromotion pic : promotion.pics) {
			images[i++] = pic.img_path;
			if(pic.thumb_pic != null) {
				hasThumbPic = true;
			}
		}
		
		// If no picture has a thumb_pic, no viewer opens. For example, three pictures that all
		// have a null thumb_pic do nothing when tapped.
		if(images.length <= 0 || !hasThumbPic) {
			return;
		}
		
		((PromotionDetailActivity)getActivity()).showImageViewer(view, position, images);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//访问统计
		if(isVisibleToUser) {
			// The arguments are read here as well, because in a pager this can run before onCreate
			// has filled promotion.
			if(promotion == null) {
				promotion = (Promotion) getArguments().getSerializable("data");
				position = getArguments().getInt("position");
			}
			// One visit is recorded each time the page becomes visible, so swiping away and back
			// counts again.
			VisitStat stat = new VisitStat();
			stat.id = promotion.id;
			stat.visit_count = 1;
			
			StatisticsUtils.recordVisit(stat, this.getActivity());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(promotion == null) {
			promotion = (Promotion) getArguments().getSerializable("data");
			position = getArguments().getInt("position");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so getView() returns the inflated layout that holds
		// product_container.
		showPartnerProducts(getView());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("GoodsDetailFragment", "onDestroy#"+position);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("GoodsDetailFragment", "onDetach#"+position);
	}
}
