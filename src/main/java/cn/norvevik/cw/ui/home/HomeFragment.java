/*
 * Builds the home screen from a banner gallery and a DynamicGridView. buildItems supplies the grid
 * items in order: default tags from resource arrays, then catalogs from mergeCatalogs, then a
 * trailing more item. mergeCatalogs reconciles the database's added catalogs with an ordering
 * saved by Java serialization in internal storage. syncCatalogsFromAdapter turns the adapter's
 * order back into the catalogs field, which writeOrderedCatalogs then saves. Banners come from a
 * static PosterService and are sorted so that click positions map to detail activities, and
 * onCreateView must run before onResume because it finds the grid and sizes the banner used there.
 */
package cn.norvevik.cw.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.dao.ServiceCatalogDao;
import cn.norvevik.cw.db.entity.Banner;
import cn.norvevik.cw.db.entity.ServiceCatalog;
import cn.norvevik.cw.service.home.PosterService;
import cn.norvevik.cw.service.home.PosterService.LoadingState;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;
import cn.norvevik.cw.ui.goods.ProductCategoryDetailActivity;
import cn.norvevik.cw.ui.news.NewsDetailActivity;
import cn.norvevik.cw.ui.promotion.PromotionDetailActivity;
import cn.norvevik.cw.util.BackgroundExecutor;
import cn.norvevik.cw.util.StatisticsUtils;
import cn.norvevik.component.ImageGalleryFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment {
	private static final String TAG = "HomeFragment";

	// Icon resources keyed by tag label
	private static HashMap<String, Integer> iconResIds = new HashMap<String, Integer>();

	boolean dirty = false;

	/**
	 * Set when catalogs were added that are not in the saved ordering
	 */
	private boolean catalogChanged = false;

	// static initialization
	static {
		// Keys must match the entries of R.array.home_tag_labels and the "plus" label, because
		// items look up their icon here; a label missing from the map yields null.
		iconResIds.put("capture", R.drawable.icon_cloud_home);
		iconResIds.put("product_center", R.drawable.icon_hot_home);
		iconResIds.put("nearby", R.drawable.icon_map_home);
		iconResIds.put("promotion", R.drawable.icon_news_home);
		iconResIds.put("after", R.drawable.icon_aftermarket_home);
		iconResIds.put("plus", R.drawable.icon_add_home);
	}

	/**
	 * Static, so one service and its loading state are shared by every HomeFragment and outlive
	 * any single instance; onResume creates it on first use.
	 */
	public static PosterService posterService = null;

	/**
	 * Scroll view of the home layout
	 */
	ScrollView scrollView;

	/**
	 * Home dynamic grid view
	 */
	public DynamicGridView dynamicGrid;

	/**
	 * Dynamic grid view adapter
	 */
	HomeGridAdapter gridAdapter;

	/** Banner width and height */
	private int bannerWidth, bannerHeight;

	/** BannerItems */
	private ArrayList<Banner> bannerItems;

	/**
	 * Catalogs collected from the grid items.
	 */
	List<ServiceCatalog> catalogs = new ArrayList<ServiceCatalog>();

	/**
	 * Builds the grid items: default tags, catalogs and the more button.
	 */
	private List<HomeItem> buildItems() {
		// Order matters: default tags come first, then the merged catalogs, then the more item.
		// syncCatalogsFromAdapter relies on this layout to find the catalog range.
		ArrayList<HomeItem> items = buildDefaultItems();

		// extra catalogs
		ArrayList<HomeItem> exttagItems = mergeCatalogs();

		Log.d(TAG, "Size:" + exttagItems.size());
		if (exttagItems != null) {
			items.addAll(exttagItems);
		}

		// must add at last: more button
		items.add(createMoreItem());

		return items;
	}

	/**
	 * Creates the "more" item.
	 */
	private HomeItem createMoreItem() {
		HomeItem item = new HomeItem();
		item.category = "plus";
		item.iconRes = iconResIds.get("plus");
		item.title = getString(R.string.more);
		// The more item's intent comes from the activity labelled "plus", so it is null if no such
		// activity is declared.
		item.intent = findActivityIntentByLabel("plus");

		return item;
	}

	/**
	 * Builds the items for the default tags.
	 */
	public ArrayList<HomeItem> buildDefaultItems() {
		// Labels and names are paired by index, so both arrays must be in the same order; extra
		// names are ignored, and a shorter names array throws.
		String[] tagLabels = getResources().getStringArray(R.array.home_tag_labels);
		String[] tagNames = getResources().getStringArray(R.array.home_tag_names);
		int len = tagLabels.length;
		HomeItem item;
		ArrayList<HomeItem> items = new ArrayList<HomeItem>();
		for (int i = 0; i < len; ++i) {
			item = new HomeItem();
			item.iconRes = iconResIds.get(tagLabels[i]);
			item.category = tagLabels[i];
			item.title = tagNames[i];
			item.intent = findActivityIntentByLabel(tagLabels[i]);
			items.add(item);
		}

		return items;
	}

	/**
	 * Finds the activity of this package whose label matches, or null.
	 */
	private Intent findActivityIntentByLabel(String label) {
		// The search covers only activities in this app's package that declare ACTION_MAIN with
		// the TAG category. The first one whose label equals the given label wins, and the
		// returned intent names its class explicitly.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory("cn.norvevik.category.TAG");
		intent.setPackage(getActivity().getPackageName());

		PackageManager pm = getActivity().getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : infos) {
			if (label.equals(info.loadLabel(pm))) {
				Intent resultIntent = new Intent();
				resultIntent.setClassName(getActivity().getPackageName(),
						info.activityInfo.name);
				return resultIntent;
			}
		}

		return null;
	}

	public void loadPosters() {
		posterService.loadAds(new HomeRefreshListener(this));
	}

	/**
	 * 刷新,新建适配器
	 */
	public void refreshGrid() {
		// Rebuilds from the saved ordering, so any grid reordering not yet written by
		// writeOrderedCatalogs is lost.
		gridAdapter = new HomeGridAdapter(this, buildItems(), 3);
		gridAdapter.headCount = 5;

		gridAdapter.editable = true;
		// For example, five default tags plus the more item make 6 items, which turns editing off.
		if (gridAdapter.getItems().size() <= 6)
			gridAdapter.editable = false;

		dynamicGrid.setAdapter(gridAdapter);
	}

	public void setupGridListeners() {
		dynamicGrid.setOnDropListener(new DragEndCallback(this));
		dynamicGrid.setOnItemLongClickListener(new EditModeLongClickListener(
				this));
		dynamicGrid.setOnItemClickListener(new GridItemClickListener(this));
	}

	/**
	 * Merges the saved catalog ordering with the added catalogs from the
	 * database
	 * 
	 * @return List<HomeItem> result
	 */
	public ArrayList<HomeItem> mergeCatalogs() {

		// There are three cases. A saved ordering plus added catalogs are merged. A saved ordering
		// with no added catalogs yields an empty list. With no saved ordering, the database list
		// is used as is, and catalogChanged is set if it is non-empty.
		List<ServiceCatalog> serverCatalogs = null;
		List<ServiceCatalog> savedOrderedCatalogs = null;

		// get ordered catalogs from disk
		if (hasSavedCatalogs()) {
			savedOrderedCatalogs = readOrderedCatalogs();
		}

		ServiceCatalogDao catalogDao = ServiceCatalogDao.getInstance(getActivity());
		serverCatalogs = catalogDao.findAdded();

		/*
		 *if there is ordered catalogs in disk
		*/
		if (null != savedOrderedCatalogs && savedOrderedCatalogs.size() > 0) {
			/*
			 *if there is ordered catalogs in disk and added catalogs
			 */
			if (null != serverCatalogs && serverCatalogs.size() > 0) {
				// temp starts as the saved order. The first loop drops saved entries whose id is
				// not among the added ones, and the second appends added catalogs with unseen ids
				// at the end, in database order. Example: saved [A, B, C] and added [C, A, D] give
				// [A, C, D] and set catalogChanged.
				List<ServiceCatalog> temp = new ArrayList<ServiceCatalog>();
				temp.addAll(savedOrderedCatalogs);
				boolean exist = false;

				int serverSize = serverCatalogs.size(), savedSize = savedOrderedCatalogs
						.size();
				int i, j;

				// remove saved catalogs that are no longer added
				for (i = 0; i < savedSize; ++i) {
					exist = false;
					ServiceCatalog savedCatalog = savedOrderedCatalogs.get(i);
					for (j = 0; j < serverSize; ++j) {
						ServiceCatalog serverCatalog = serverCatalogs.get(j);
						// Catalogs match by id only, so other fields of the saved copy, such as
						// name or logo, are kept even where the database copy differs.
						if (serverCatalog.id == savedCatalog.id) {
							exist = true;
							break;
						}
					}
					if (!exist) {
						// Removes the first element equal to this saved entry, which is present
						// because temp was copied from the saved list.
						temp.remove(savedCatalog);
					}
				}

				// add new catalog
				for (i = 0; i < serverSize; ++i) {
					exist = false;
					ServiceCatalog serverCatalog = serverCatalogs.get(i);
					for (j = 0; j < savedSize; ++j) {
						ServiceCatalog savedCatalog = savedOrderedCatalogs
								.get(j);
						if (serverCatalog.id == savedCatalog.id) {
							exist = true;
							break;
						}
					}
					if (!exist) {
						temp.add(serverCatalog);

						// Only a newly appended catalog marks a change; removals alone never set
						// it, so they don't trigger the toast.
						catalogChanged = true;
					}
				}
				// build and return the merged result
				serverCatalogs = temp;
			} else {
				// only the saved ordering exists
				serverCatalogs = new ArrayList<ServiceCatalog>();
			}
		} else if (null != serverCatalogs && serverCatalogs.size() > 0) {
			// include server catalogs
			catalogChanged = true;
		}

		// Catalog items carry no icon resource and no intent; they are shown from the logo url and
		// identified by id, url and kind, which syncCatalogsFromAdapter copies back.
		ArrayList<HomeItem> items = new ArrayList<HomeItem>();
		for (ServiceCatalog catalog : serverCatalogs) {

			HomeItem item = new HomeItem();
			item.id = catalog.id;
			item.url = catalog.url;

			item.category = "";
			item.imageUrl = catalog.logo;
			item.intent = null;
			item.title = catalog.name;
			item.iconRes = 0;
			item.kind = catalog.service_type;
			items.add(item);

		}

		return items;
	}

	public void syncCatalogsFromAdapter() {
		// Adapter positions from defaultNum up to count - 1, exclusive, hold the catalogs. For
		// example, 5 default labels and 9 items give positions 5 to 7, which skips the defaults
		// and the trailing more item.
		int defaultNum = getResources().getStringArray(R.array.home_tag_labels).length;
		int catalogNum = gridAdapter.getCount();

		// catalogs is the field that writeOrderedCatalogs serializes, so call this first to save
		// the current grid order.
		catalogs.clear();

		for (int i = defaultNum; i < catalogNum - 1; ++i) {
			HomeItem item = (HomeItem) gridAdapter.getItem(i);
			if (null == item)
				continue;
			ServiceCatalog catalog = new ServiceCatalog();
			catalog.added = 1;
			catalog.logo = item.imageUrl;
			catalog.id = item.id;
			catalog.name = item.title;
			catalog.service_type = item.kind;
			catalog.url = item.url;
			catalogs.add(catalog);
		}
	}

	/**
	 * Saves the current catalog ordering to internal storage.
	 */
	public void writeOrderedCatalogs() {
		// The file name must match the one in hasSavedCatalogs and readOrderedCatalogs. The whole
		// list is written with Java serialization and replaces any earlier file, so ServiceCatalog
		// and its fields must be serializable.
		File cacheFile = new File(getActivity().getFilesDir(), "OrderedServiceCatalog");
		OutputStream fout = null;
		ObjectOutputStream oos = null;
		try {
			fout = new FileOutputStream(cacheFile);
			oos = new ObjectOutputStream(fout);
			oos.writeObject(catalogs);
			oos.flush();
		} catch (FileNotFoundException e) {
			// Failures are only printed, and the caller is not told; if writing fails after the
			// stream opened, the earlier file may be left truncated.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != oos) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != fout) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Whether a saved catalog ordering exists.
	 */
	public boolean hasSavedCatalogs() {
		File file = new File(getActivity().getFilesDir(), "OrderedServiceCatalog");
		return file.exists();
	}

	/**
	 * Reads the saved catalog ordering, or null if it can't be read.
	 */
	public List<ServiceCatalog> readOrderedCatalogs() {
		File file = new File(getActivity().getFilesDir(), "OrderedServiceCatalog");

		if (!file.exists())
			return null;

		FileInputStream fin = null;
		ObjectInputStream ois = null;
		// This local shadows the catalogs field, so reading never changes the list that
		// writeOrderedCatalogs saves.
		List<ServiceCatalog> catalogs = null;
		try {
			fin = new FileInputStream(file);
			ois = new ObjectInputStream(fin);
			// The unchecked cast expects the list that writeOrderedCatalogs wrote. Any read or
			// class error leaves the result null, which mergeCatalogs treats like no saved
			// ordering.
			catalogs = (List<ServiceCatalog>) ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (null != ois) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != fin) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return catalogs;
	}

	/**
	 * Shows a toast telling that catalogs were added.
	 */
	public void showAddToast() {
		// A custom view replaces the default toast layout: a full-screen-width translucent black
		// strip with centred white text.
		LinearLayout line = new LinearLayout(getActivity());
		line.setOrientation(LinearLayout.VERTICAL);
		line.setBackgroundColor(getResources().getColor(R.color.transparent_black));
		// getActivity() must return a MainActivity here, or the cast throws.
		line.setLayoutParams(new LinearLayout.LayoutParams(
				((MainActivity) getActivity()).getScreenWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv = new TextView(getActivity());
		tv.setText(R.string.catalog_add_toast);
		tv.setTextSize(16);
		LinearLayout.LayoutParams flayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are in pixels, 15 above and 15 below the text.
		flayout.bottomMargin = 15;
		flayout.topMargin = 15;
		tv.setLayoutParams(flayout);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		line.addView(tv);

		Toast toast = new Toast(getActivity());
		toast.setView(line);
		toast.setDuration(Toast.LENGTH_LONG);
		// The toast is stretched across the bottom and lifted by the tab host's height, so it sits
		// just above the tabs.
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0,
				((MainActivity) getActivity()).getTabHost().getHeight());
		toast.show();
	}

	/**
	 * Display poster banners
	 */
	protected void showBanner() {

		// This also refreshes and sorts bannerItems, so click positions match the urls shown.
		String[] bannerUrls = getBannerImageUrls();
		if (bannerUrls == null || bannerUrls.length == 0)
			return;

		// Create poster browser if not exists.
		FragmentManager fragmentManager = getChildFragmentManager();
		// An existing banner fragment is reused by its tag, so repeated onResume calls don't stack
		// fragments; its arguments, including the images, are set only when it is first created.
		ImageGalleryFragment bannerFragment = (ImageGalleryFragment) fragmentManager
				.findFragmentByTag("banner");
		if (bannerFragment == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			bannerFragment = new ImageGalleryFragment();

			// Prepare arguments
			Bundle args = new Bundle();
			args.putStringArray("images", bannerUrls);
			args.putInt("image_width", bannerWidth);
			args.putInt("image_height", bannerHeight);
			args.putInt("image_default", R.drawable.banner_white_default);
			bannerFragment.setArguments(args);

			fragmentTransaction.replace(R.id.banner_container, bannerFragment,
					"banner");
			// commitAllowingStateLoss lets this run even after the activity has saved its state,
			// at the cost of the transaction not being restored.
			fragmentTransaction.commitAllowingStateLoss();
		}

		// The listener is set on every call, so it covers both a newly created and a reused
		// fragment.
		bannerFragment.setOnItemClickListener(new ItemDeleteListener(this));
	}

	/**
	 * 布局Banners,调整大小
	 * 
	 * @param view
	 */
	private void layoutBanner(View view) {
		// Example: a width of 1080 gives a 1080 by 810 banner area. showBanner passes these sizes
		// to the gallery, so this must run first.
		bannerWidth = ((BaseActivity) getActivity()).getScreenWidth();
		bannerHeight = (int) (bannerWidth * 0.75);

		// Layout banner poster area
		FrameLayout rlVideo = (FrameLayout) view
				.findViewById(R.id.banner_container);
		ViewGroup.LayoutParams bannerParams = rlVideo.getLayoutParams();
		bannerParams.width = bannerWidth;
		bannerParams.height = bannerHeight;
		rlVideo.setLayoutParams(bannerParams);
	}

	/**
	 * 返回滚动的图片URL
	 */
	private String[] getBannerImageUrls() {
		bannerItems = posterService.getAds();
		if (bannerItems != null) {
			// Sorts bannerItems in place, so each url's array index is the same index that
			// openBannerLink uses into bannerItems.
			Collections.sort(bannerItems, new PositionComparator(this));

			String[] result = new String[bannerItems.size()];
			for (int i = 0; i < result.length; ++i) {
				result[i] = bannerItems.get(i).picture;
			}
			return result;
		}
		return null;
	}

	protected void openBannerLink(int pos) {
		Banner banner = null;

		// pos must be a valid index into the sorted bannerItems. A link_type outside 1 to 5 opens
		// nothing, but the click is still recorded.
		banner = bannerItems.get(pos);

		switch (banner.link_type) {
		case 1:
			openNewsDetail(banner.relation_id);
			break;
		case 2:
			openGoodsDetail(banner.relation_id);
			break;
		case 3:
			openPromotion(banner.relation_id, banner.url);
			break;
		case 4:
			openProductCategory(banner.relation_id);
			break;
		case 5:
			openUrl(banner.url);
			break;
		}

		StatisticsUtils.recordClick(banner.id, 1, getActivity());
	}

	/**
	 * Opens the news detail page.
	 * 
	 * @param infoId
	 */
	private void openNewsDetail(int infoId) {
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		intent.putExtra("info_id", infoId);
		getActivity().startActivity(intent);
	}

	/**
	 * Opens the goods detail page.
	 * 
	 * @param productId
	 */
	private void openGoodsDetail(int productId) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("product_id", productId);
		intent.putExtra("from_product_center", true);
		getActivity().startActivity(intent);
	}

	/**
	 * Opens the promotion page, or its url if one is given.
	 * 
	 * @param promotionId
	 * @param url
	 */
	private void openPromotion(int promotionId, String url) {
		// A null url and an empty url both fall back to the promotion detail page.
		if (url == null || url.equals("")) {
			Intent intent = new Intent(getActivity(), PromotionDetailActivity.class);
			intent.putExtra("promotion_id", promotionId);
			getActivity().startActivity(intent);
		} else {
			openUrl(url);
		}
	}

	/**
	 * Opens the product category page.
	 * 
	 * @param categoryId
	 */
	private void openProductCategory(int categoryId) {
		Intent intent = new Intent(getActivity(), ProductCategoryDetailActivity.class);
		intent.putExtra("category_id", categoryId);
		intent.putExtra("title_need_save", true);
		startActivity(intent);
	}

	/**
	 * Opens the url in the link browser.
	 * 
	 * @param url
	 */
	void openUrl(String url) {
		Intent intent = new Intent(getActivity(), HeadQuarterLinkActivity.class);
		intent.putExtra("url", url);
		getActivity().startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "HomeFragment#onCreateView...");
		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);

		// set scroll view
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
		scrollView.smoothScrollTo(0, 0);

		// set grid
		dynamicGrid = (DynamicGridView) rootView
				.findViewById(R.id.dynamic_grid);
		dynamicGrid.setMinEditNum(5);
		dynamicGrid.scrollView = scrollView;

		// Banner size is computed here, before onResume's showBanner passes it to the gallery.
		layoutBanner(rootView);

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "HomeFragment# requestCode: " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "HomeFragment#onAttach...");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "HomeFragment#onActivityCreated...");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "HomeFragment#onResume...");
		// Reset before buildItems because mergeCatalogs only ever sets it to true; the toast below
		// then shows only when this rebuild found new catalogs.
		catalogChanged = false;
		// The grid is rebuilt on every resume, so catalogs added elsewhere show up. Unlike
		// refreshGrid, this does not set the adapter's editable flag.
		gridAdapter = new HomeGridAdapter(this, buildItems(), 3);
		gridAdapter.headCount = 5;
		dynamicGrid.setAdapter(gridAdapter);
		setupGridListeners();

		if (catalogChanged) {
			showAddToast();
		}

		if (bannerItems == null) {
			// No service yet: create one and start loading. Loading finished: show banners if the
			// fragment is visible or resumed. Still loading: HomeLoadChecker checks again after
			// 2000 ms.
			if (posterService == null) {
				posterService = new PosterService(getActivity());
				loadPosters();
			} else if (posterService.loadingState == LoadingState.FINISHED) {
				if (isVisible() || isResumed()) {
					showBanner();
				}
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new HomeLoadChecker(this), 2000);
			}
		} else {
			// bannerItems is already set, and showBanner reads the ads from the service again.
			showBanner();
		}
	}

	@Override
	public void onPause() {
		Log.d(TAG, "HomeFragment#onPaused: " + gridAdapter.getPageInfo());
		super.onPause();

		// The RefreshRunnable is handed to the shared BackgroundExecutor rather than run inside
		// onPause.
		BackgroundExecutor.getInstance().execute(new RefreshRunnable(this));
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "HomeFragment#onDestroyView...");
		super.onDestroyView();
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
		Log.d(TAG, "HomeFragment#onDetach...");
	}


}
