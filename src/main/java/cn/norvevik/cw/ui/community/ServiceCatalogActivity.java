/*
 * Shows the catalog of community services for the current shop. onCreate attaches a
 * PullListController with pulling disabled and a custom empty view. CatalogListCallback lets the
 * controller call loadFirstPage and loadMore, which query ServiceCatalogService and return its
 * catalogs through CatalogFirstPageLoader or CatalogNextPageLoader. Tapping a catalog opens its
 * web link if it has one; otherwise it opens the service list for that catalog.
 */
package cn.norvevik.cw.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.ServiceCatalog;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.home.ServiceCatalogService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ServiceCatalogActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    PullListController<ServiceCatalog> listHelper;
    /**
     * Created by the first loadFirstPage call; loadMore needs it to exist already.
     */
    ServiceCatalogService homeService;
    PullListCallback<ServiceCatalog> listCallback = new CatalogListCallback(this);
    View.OnClickListener backListener = new CatalogBackListener(this);

    /**
     * Public so that ServiceCatalogAdapter loads every logo with the same options: memory and disk
     * caching, a default picture for an empty URI, and rounded corners.
     */
    public DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            .showImageForEmptyUri(R.drawable.default_repair)
            .delayBeforeLoading(50).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280)).build();

    public void loadFirstPage() {
        if (homeService == null) {
            homeService = new ServiceCatalogService(this);
        }
        homeService.loadCatalog(LocationHelper.getInstance(this).getShopId(),
                new DelegatingCallback(new CatalogFirstPageLoader(this), this));
    }

    protected void loadMore() {
        // The last item's position field is sent to refreshCatalog as the page argument; for
        // example, if the last item has position 20, 20 is sent. The list must not be empty.
        int page = ((ServiceCatalog) listHelper.getItems().get(listHelper.getItems().size() - 1)).position;
        homeService.refreshCatalog(page, LocationHelper.getInstance(this).getShopId(),
                new DelegatingCallback(new CatalogNextPageLoader(this), this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_catalog);

        findViewById(R.id.back).setOnClickListener(backListener);
        ((TextView) findViewById(R.id.title)).setText(R.string.service_catalog);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.xlist);
        // Pull gestures are turned off for this list.
        listHelper = new PullListController<ServiceCatalog>(null, PullToRefreshBase.Mode.DISABLED, 20);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A custom empty view with catalog-specific text and an icon is built here and passed to
        // the controller.
        View view = inflater.inflate(R.layout.common_empty, null);
        TextView tv = (TextView) view.findViewById(R.id.empty_text);
        tv.setText(R.string.no_service_catalog);
        ImageView iv = (ImageView) view.findViewById(R.id.empty_image);
        iv.setImageResource(R.drawable.icon_preferential_default);
        listHelper.attach(listView, listCallback, view);
        listHelper.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a CatalogViewHolder tag are ignored.
        CatalogViewHolder holder = (CatalogViewHolder) view.getTag();
        if (holder != null) {
            ServiceCatalog catalog = holder.catalog;
            Intent intent = new Intent();
            // A non-empty url takes priority and is passed to the link screen. Otherwise
            // CommunityServiceActivity receives the catalog id and name under the keys it reads,
            // catalogId and catalogName.
            if (!TextUtils.isEmpty(catalog.url)) {
                intent.setClass(this, HeadQuarterLinkActivity.class);
                intent.putExtra("url", catalog.url);
            } else {
                intent.setClass(this, CommunityServiceActivity.class);
                intent.putExtra("catalogId", catalog.id);
                intent.putExtra("catalogName", catalog.name);
            }
            this.startActivity(intent);
        }
    }
}
