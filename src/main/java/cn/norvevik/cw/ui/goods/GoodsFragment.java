/*
 * Shows one category's products for the current shop in a pull-to-refresh sticky-header list, with
 * one of the loading, empty, shop-closed, network-error or list panels visible at a time.
 * selectCity picks a category and reads the shared ProductCache under the key "cityId-categoryId",
 * falling back to ProductListService2 on a miss. The load callbacks call onProductsLoaded, which
 * stores the result in the cache and redraws from it. Pulling down evicts that key and reloads;
 * pulling up calls loadMore, whose callback appends to the same cached list. onResume compares the
 * stored id with LocationHelper's current shop id, cancelling the request and clearing the
 * category when it has changed.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.product.ProductListService2;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.store.CityListActivity;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListHeadersListView;


import java.util.ArrayList;

public abstract class GoodsFragment extends Fragment implements
        View.OnClickListener {
    LocationHelper locationHelper;
    GoodsFragmentHost host;
    /**
     * Currently shown category. Null means none is selected; shop changes, error resets and the
     * closed-shop panel set it. Null lets selectCity load any category and makes onProductsLoaded
     * ignore late results.
     */
    Category category;
    /**
     * Created lazily and kept across loads; the callbacks read its getProducts after each request.
     */
    ProductListService2 productService;

    BaseActivity activity;

    PullToRefreshStickyListHeadersListView listView;
    private StickyListHeadersListView stickyListView;

    private FrameLayout loadingView;
    private FrameLayout shopClosedView;
    private FrameLayout networkErrorView;
    private RelativeLayout emptyView;

    /**
     * Replaced on every loadFromCache and notified after a page is appended.
     */
    StickyProductAdapter adapter;

    private TextView titleView;

    /**
     * Holds the shop id from LocationHelper, which forms the first part of every cache key.
     */
    int cityId;

    protected abstract int getSwitcherIconRes();

    protected abstract boolean isListMode();

    private PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView> refreshListener = new GoodsRefreshListener(
            this);

    private ServiceCallback createNetworkCallback() {
        return new ProductLoadCallback(this);
    }

    private void updateTitle() {
        // An empty shop name leaves the previous title in place.
        if (!TextUtils.isEmpty(locationHelper.getShopName())) {
            String shopName = locationHelper.getShopName();

            // Names longer than 10 characters are cut to their first 10 plus "...", so a
            // 12-character name shows 10 characters and the ellipsis.
            if(shopName.length() >10){
                shopName = shopName.substring(0, 10) + "...";
            }

            titleView.setText(shopName);
        }
    }

    private void addListFooter() {
        View footerView = new View(getActivity());
        int height = (int) getResources().getDimension(R.dimen.half_padding);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, height));
        stickyListView.addFooterView(footerView);
    }

    /**
     * Returns the position field of the last cached product for the current category; loadMore
     * sends it as the paging point, so the cached list must not be empty.
     */
    private int getLastProductPosition() {
        ArrayList<Product> products = ProductCache.getInstance()
                .selectProducts(buildCacheKey(cityId, category.id));
        return products.get(products.size() - 1).position;
    }

    /**
     * Example: shop 7 and category 12 give "7-12".
     */
    static String buildCacheKey(int cityId, int id) {
        return new StringBuilder(String.valueOf(cityId)).append("-")
                .append(id).toString();
    }

    private void loadFromCache(String key) {
        // Builds a new adapter from the cache on each call, so the list shows exactly what the
        // cache holds for key.
        activity.hideLoading();
        int count = ProductCache.getInstance().selectProducts(key)
                .size();
        if (count > 0) {
            showList();
            adapter = createAdapter(key, stickyListView);
            stickyListView.setAdapter(adapter);
            updateRefreshMode(count);
        } else {
            showEmpty();
        }
    }

    private void loadFromNetwork(boolean showStatus) {
        showLoading();
        // Created once and reused, here or by loadMore when the first page came from the cache.
        if (productService == null) {
            // Created once and reused, here or by loadMore.
            productService = new ProductListService2(activity);
        }
        productService.loadProductsByType(cityId,
                category.id, createLoadCallback(showStatus));
    }

    private ServiceCallback createLoadCallback(boolean showStatus) {
        // With showStatus the callback is wrapped in DelegatingCallback with the activity;
        // pull-down refresh passes false and gets a bare LocalLoadCallback. Both end in
        // onProductsLoaded.
        if (showStatus) {
            return new DelegatingCallback(
                    new NetworkLoadCallback(this), activity);
        } else {
            return new LocalLoadCallback(this);
        }

    }

    // Pulling up to load more is only offered when the last page was full
    void updateRefreshMode(int count) {
        // Reduces count to the size of the last 20-item page. 40 gives 20, so pulling up stays on;
        // 45 gives 5 and 0 stays 0, leaving pull-down only.
        while (count > 20) {
            count -= 20;
        }
        if (count == 20) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    void showLoading() {
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        shopClosedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        shopClosedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.sticky_title))
                .setText(category.name);
    }

    void showList() {
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        shopClosedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    String getCityName() {
        // Returns the selected category's name, or an empty string when none is selected.
        return category == null ? "" : category.name;
    }

    protected void loadMore() {
        // Requests the page after the last cached position; ProductLoadCallback appends it to the
        // cache instead of replacing the list.
        if (productService == null) {
            productService = new ProductListService2(activity);
        }
        productService.loadProducts(cityId, category.id,
                getLastProductPosition(), createNetworkCallback());
    }

    public final boolean isSameCity() {
        // True when the located city equals the city chosen in LocationHelper.
        return locationHelper.getLocationCity().equals(
                locationHelper.getCity());
    }

    protected abstract StickyProductAdapter createAdapter(String key, ListView listView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle AInstance) {
        View view = inflater.inflate(R.layout.fragment_goods, container,
                false);
        loadingView = (FrameLayout) view.findViewById(R.id.overlay);
        shopClosedView = (FrameLayout) view.findViewById(R.id.not_open);
        emptyView = (RelativeLayout) view.findViewById(R.id.empty);
        networkErrorView = (FrameLayout) view.findViewById(R.id.bad_network);
        titleView = (TextView) view.findViewById(R.id.title);
        updateTitle();

        listView = (PullToRefreshStickyListHeadersListView) view.findViewById(R.id.xlist);
        // Pulling stays off until updateRefreshMode enables it once data is shown.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        stickyListView = listView.getRefreshableView();
        stickyListView.setDrawingListUnderStickyHeader(true);
        // List mode removes the dividers and adds a half-padding spacer as the footer.
        if (isListMode()) {
            stickyListView.setDividerHeight(0);
            stickyListView.setDivider(null);
            addListFooter();
        }

        view.findViewById(R.id.search_view).setOnClickListener(this);
        view.findViewById(R.id.location).setOnClickListener(this);
        view.findViewById(R.id.menu).setOnClickListener(this);
        titleView.setOnClickListener(this);
        ImageButton switcher = (ImageButton) view.findViewById(R.id.switcher);
        switcher.setOnClickListener(this);
        switcher.setImageResource(getSwitcherIconRes());

        return view;
    }

    public void selectCity(Category category, boolean force,
                           boolean showStatus) {
        // Reselecting the same category object, or passing null, does nothing unless force is set;
        // refresh, retry and resume pass force to reload the same category.
        if ((category == null || (category == this.category))
                && !force) {
            return;
        }
        this.category = category;
        String key = buildCacheKey(cityId, category.id);
        // A cache hit skips the network entirely.
        if (ProductCache.getInstance().hasKey(key)) {
            loadFromCache(key);
        } else {
            loadFromNetwork(showStatus);
        }
    }

    void showErrorAndReset(int errorCode) {
        // Clears the category so that any later selectCity loads, and points try-again at the
        // host's onRetry instead of reloading here.
        category = null;
        showNetworkError(errorCode);
        getView().findViewById(R.id.try_again)
                .setOnClickListener(new RetryClickListener(this));
    }

    void showErrorWithRetry(int errorCode) {
        // Keeps the category so try-again can reload it through selectCity with force.
        showNetworkError(errorCode);
        getView().findViewById(R.id.try_again)
                .setOnClickListener(new ReloadClickListener(this));
    }

    protected void showNetworkError(int errorCode) {
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
        shopClosedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // Codes 1, 2 and 32 show the network-failure message; any other code shows the generic
        // one.
        switch (errorCode) {
            case 1:
            case 2:
            case 32:
                networkErrorView.findViewById(R.id.network_exception)
                        .setVisibility(View.VISIBLE);
                networkErrorView.findViewById(R.id.other_exception)
                        .setVisibility(View.GONE);
                break;

            default:
                networkErrorView.findViewById(R.id.network_exception)
                        .setVisibility(View.GONE);
                networkErrorView.findViewById(R.id.other_exception)
                        .setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationHelper = LocationHelper.getInstance(getActivity());
        cityId = locationHelper.getShopId();
        // The parent fragment, when present, must implement GoodsFragmentHost and the activity
        // must extend BaseActivity, or these casts throw ClassCastException.
        host = (GoodsFragmentHost) getParentFragment();
        activity = (BaseActivity) getActivity();
    }

    void showShopClosed(boolean empty) {
        category = null;
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        shopClosedView.setVisibility(View.VISIBLE);
        // The switch-shop button forwards to the location button's click handler.
        shopClosedView.findViewById(R.id.switch_shop).setOnClickListener(new LocationClickDelegate(this));
        TextView emptyTxt = (TextView) shopClosedView
                .findViewById(R.id.shopEmptyOrClosed);
        // True selects the closed-shop text, false the not-open text.
        if (empty) {
            emptyTxt.setText(R.string.shop_has_closed);
        } else {
            emptyTxt.setText(R.string.not_open);
        }
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public void onProductsLoaded(int errorCode) {
        // Results that arrive while the fragment is not resumed are dropped; onResume later
        // reloads a selected category through selectCity.
        if (isResumed()) {
            listView.onRefreshComplete();
            // Nothing to show once category has been cleared.
            if (category == null) {
                return;
            }
            ArrayList<Product> products = productService.getProducts();
            if (products == null) {
                products = new ArrayList<Product>();
            }
            // An error with no products shows the retry panel; an error that still returned
            // products counts as success and is cached.
            if (errorCode != 0
                    && products.size() <= 0) {
                showErrorWithRetry(errorCode);
            } else {
                String key = buildCacheKey(cityId, category.id);
                // Replaces the cached list for this shop and category, then redraws from it.
                ProductCache.getInstance().put(key, products);
                loadFromCache(key);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.e("GoodsFragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The refresh listener is attached once the view exists.
        listView.setOnRefreshListener(refreshListener);

    }

    @Override
    public void onResume() {
        Log.e("GoodsFragment", "onResume");
        super.onResume();
        if (adapter != null) {
            // Redraws rows from the cache, which other screens share.
            adapter.notifyDataSetChanged();
        }
        int shopId = locationHelper.getShopId();
        // A shop id of 0 leaves the current state untouched.
        if (shopId != 0) {
            // On a shop change the old request is cancelled and the category cleared, so the
            // loading panel stays until selectCity is called with a category.
            if (cityId != shopId) {
                if (productService != null) {
                    productService.cancel();
                }
                cityId = shopId;
                updateTitle();
                category = null;
                showLoading();
            } else if (category != null) {
                // Same shop: reloads the selected category, forcing and showing status.
                selectCity(category, true, true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.menu:
                host.openMenu();
                break;
            case R.id.title:
            case R.id.location:
                Intent intent = new Intent();
                // When the stored city equals the no-locate placeholder string, the full city list
                // opens; otherwise the city search screen opens with the located city and its id.
                if (locationHelper.getCity().equals(
                        getString(R.string.no_locate_city))) {
                    intent.setClass(getActivity(), CityListActivity.class);
                } else {
                    intent.setClass(getActivity(),
                            CitySearchResultActivity.class);
                    intent.putExtra("city",
                            locationHelper.getLocationCity());
                    intent.putExtra("city_id",
                            locationHelper.getLocationCityId());
                }
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_slide_up,
                        R.anim.static_anim);
                break;
            case R.id.switcher:
                // The host switches presentation to the mode opposite this fragment's.
                host.setListMode(!isListMode());
                break;
            case R.id.search_view:
                openSearch();
                break;
        }
    }


    protected void openSearch(){
        Intent intent = new Intent(getActivity(), GoodsSearchActivity.class);
        // False makes search results open details by list position and cache key rather than by
        // product id.
        intent.putExtra("from_product_center", false);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Cancels any request before the view references below are cleared.
        if (productService != null) {
            productService.cancel();
        }
        adapter = null;
        stickyListView = null;
        listView = null;
        networkErrorView = null;
        shopClosedView = null;
        loadingView = null;
        emptyView = null;
        super.onDestroyView();
    }


}
