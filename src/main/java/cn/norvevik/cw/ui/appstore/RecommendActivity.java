/*
 * Shows a pull-to-refresh list of recommended adverts, with a banner gallery placed as the list
 * header. onCreate builds a PullListController wired to RecommendPageCallback, whose clear and
 * load-more events call loadFirstPage and loadNextPage. Those methods ask RecommendService for
 * data and route the reply through FirstPageCallback or NextPageCallback, which read the service's
 * results back into the controller. The first-page path also refills items and calls setupPoster,
 * which sizes the poster and swaps in a fresh ImageGalleryFragment tagged "poster". Banner clicks
 * come back to openItemLink as indexes into items.
 */
package cn.norvevik.cw.ui.appstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Advert;
import cn.norvevik.cw.db.entity.Banner;
import cn.norvevik.cw.service.recommend.RecommendService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.component.ImageGalleryFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity {
	private PullToRefreshListView pullListView; 
	private ListView listView;
	/**
	 * Created in onCreate, and the page callbacks feed it directly.
	 */
	PullListController<Advert> pageLoader;
	RecommendService recommendService;
	/**
	 * Holds the banners for the poster gallery. setupPoster runs after each refill, so gallery
	 * position i matches items.get(i).
	 */
	List<Banner> items = new ArrayList<Banner>();
	private int posterWidth;
	private int posterHeight;
	/**
	 * Holds seconds since the epoch. It starts at construction time and is replaced by the last
	 * loaded advert's created value before each next-page request.
	 */
	private int cursorTime;
	private int pageOffset;

	/**
	 * RecommendAdapter uses these options for every logo: memory and disk caching,
	 * default_recommend for an empty URI, exact scaling, and a rounded displayer with 280.
	 */
	DisplayImageOptions imageOptions;

	PullListCallback<Advert> pageCallback;

	public RecommendActivity() {
		// Dividing by 1000 turns milliseconds into seconds before the int cast, so 5,250 ms
		// becomes 5.
		this.cursorTime = (int) (System.currentTimeMillis() / 1000);
		this.pageOffset = 0;
		this.imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.default_recommend)
				.delayBeforeLoading(50)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
				.build();

		// Built in the constructor so that it exists before onCreate hands it to the page loader.
		pageCallback = new RecommendPageCallback(this);
	}

	public View.OnClickListener clickListener = new BackClickListener(this);

	private void sizePoster(View poster) {
		posterWidth = getScreenWidth();
		// The height is 3/8 of the width, so a 720-pixel-wide screen gives 270.
		posterHeight = (int) (posterWidth * 0.375);

		// When poster is itself poster_container, as setupPoster passes it, findViewById returns
		// that same view.
		FrameLayout posterContainer = (FrameLayout) poster.findViewById(R.id.poster_container);
		ViewGroup.LayoutParams layoutParams = posterContainer.getLayoutParams();
		layoutParams.width = posterWidth;
		layoutParams.height = posterHeight;
		posterContainer.setLayoutParams(layoutParams);
	}

	private void showPoster(View poster) {
		// With no banners, the container is hidden and any earlier gallery is detached and
		// removed. A refresh that returns no ads therefore leaves no old poster behind.
		if (items == null || items.size() == 0) {
			poster.findViewById(R.id.poster_container).setVisibility(View.GONE);
			Fragment oldGallery = getSupportFragmentManager().findFragmentByTag("poster");
			if (oldGallery != null) {
				// The header is the FrameLayout that wraps the fragment's view, so that parent is
				// what gets removed from the list.
				listView.removeHeaderView((FrameLayout) oldGallery.getView().getParent());
				getSupportFragmentManager().beginTransaction().remove(oldGallery).commitAllowingStateLoss();
			}
			return;
		}

		// Collects one picture URL per banner, in list order, which keeps gallery indexes aligned
		// with items.
		String[] urls = new String[items.size()];
		for (int i = 0; i < urls.length; i++) {
			Banner item = items.get(i);
			urls[i] = item.picture;
		}

		if (urls == null || urls.length == 0) {
			return;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment imageGallery = fragmentManager.findFragmentByTag("poster");
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Any earlier gallery is removed in the same transaction, and its header is detached
		// before the new one is added, so repeated refreshes do not stack headers.
		if (imageGallery != null) {
			fragmentTransaction.remove(imageGallery);
			listView.removeHeaderView((FrameLayout) imageGallery.getView().getParent());
		}

		imageGallery = new ImageGalleryFragment();

		Bundle args = new Bundle();
		args.putStringArray("images", urls);
		args.putInt("image_width", posterWidth);
		args.putInt("image_height", posterHeight);
		args.putInt("image_default", 0);
		imageGallery.setArguments(args);
		((ImageGalleryFragment) imageGallery).setOnItemClickListener(new ItemClickListener(this));

		// The fragment is added without a container id, so the manager does not place its view. It
		// is put into the list header by hand below.
		fragmentTransaction.add(imageGallery, "poster");
		fragmentTransaction.commitAllowingStateLoss();
		// Running the transaction now creates the fragment's view before it is wrapped in the
		// header container.
		fragmentManager.executePendingTransactions();

		// the gallery is shown as a header of the list
		FrameLayout galleryContainer = new FrameLayout(this);
		// AbsListView params are used because the container becomes a list header row.
		galleryContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		galleryContainer.addView(imageGallery.getView());
		((ListView) pullListView.getRefreshableView()).addHeaderView(galleryContainer);
	}

	public void openItemLink(int index) {
		// The index from the gallery is read against the current items list, and a banner with an
		// empty url opens nothing.
		Banner item = items.get(index);
		String url = item.url;
		if (TextUtils.isEmpty(url)) {
			return;
		}

		Intent i = new Intent(this, HeadQuarterLinkActivity.class);
		i.putExtra("url", url);
		startActivity(i);
	}

	public void setupPoster() {
		// sizePoster must run before showPoster, because showPoster passes posterWidth and
		// posterHeight to the gallery.
		FrameLayout rootView = (FrameLayout) findViewById(R.id.poster_container);
		sizePoster(rootView);
		showPoster(rootView);
	} 

	public void initListView() {
		pullListView = (PullToRefreshListView) findViewById(R.id.xlist);
		listView = ((ListView) pullListView.getRefreshableView());
		// A transparent cache hint keeps the list from drawing a solid background while it
		// scrolls.
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
	}
	
	public void loadFirstPage() {
		// A new service is made on each first load and kept for later next-page requests, so
		// loadNextPage depends on a first load having happened.
		this.recommendService = new RecommendService(this);
		recommendService.requestAll(new DelegatingCallback(new FirstPageCallback(this), this));
	} 

	public void loadNextPage() {
		ArrayList<Advert> items = pageLoader.getItems();
		// The last loaded advert's created time becomes the cursor for the next request. This
		// needs at least one loaded item.
		Advert lastItem = items.get(items.size() - 1);
		this.cursorTime = lastItem.created;
		recommendService.requestRecommends(cursorTime, this.pageOffset, new DelegatingCallback(new NextPageCallback(this), this));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);

		initListView();

		// The back button uses BackClickListener, which finishes this activity on id back.
		ImageButton ib = (ImageButton) findViewById(R.id.back);
		ib.setOnClickListener(clickListener);
		TextView header = (TextView) findViewById(R.id.title);
		header.setText(R.string.recomment);

		// Starts with no items and allows pulling only from the list's end, which raises load-more
		// through pageCallback.
		pageLoader = new PullListController<Advert>(null, Mode.PULL_FROM_END, 20);
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View emptyView = factory.inflate(R.layout.common_empty, null);
		((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.icon_trophy_default);

		// The activity never calls loadFirstPage itself. That method is reached only through
		// pageCallback.onClear.
		pageLoader.attach(pullListView, pageCallback, emptyView);
	}

}
