/*
 * Lists the community services of one catalog for the current shop in a pull-to-refresh list.
 * onCreate reads the catalog id and name from the intent and attaches a PullListController.
 * Through ServiceListCallback the controller calls loadFirstPage and loadMore, which ask
 * ServiceListService for data and return the result through FirstPageLoader or NextPageLoader.
 * Tapping a row opens the detail screen with that row's service.
 */
package cn.norvevik.cw.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.CommunityService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.home.ServiceListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CommunityServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Owns the list items. loadMore reads the last item, so the list must hold at least one item
     * before a next page is requested.
     */
    PullListController<CommunityService> listHelper;
    private PullToRefreshListView listView;
    ServiceListService homeService;
    /**
     * The position field of the last shown service, sent as the paging cursor.
     */
    private int lastPosition = 0;
    /**
     * Stays 0 when the intent carries no catalogId extra.
     */
    private int catalogId = 0;

    PullListCallback<CommunityService> listCallback = new ServiceListCallback(this);

    View.OnClickListener backListener = new BackClickListener(this);

    com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new RefreshListener(this);

    View.OnClickListener itemClickListener = new ServiceItemClickListener(this);

    /**
     * The service is created on the first load and reused by every later call, which only sends a
     * new request.
     */
    public void loadFirstPage() {
        if (homeService == null)
            homeService = new ServiceListService(this);
        homeService
                .loadServices(LocationHelper.getInstance(this).getShopId(),
                        catalogId, new DelegatingCallback(new FirstPageLoader(
                                this), this));
    }

    public void loadMore() {
        // The cursor is the position field of the last item; for example, if the last service has
        // position 30, 30 is sent. This requires loadFirstPage to have run, because homeService is
        // created there.
        lastPosition = ((CommunityService) listHelper.getItems().get(listHelper.getItems().size() - 1)).position;
        homeService.refreshServices(LocationHelper.getInstance(this)
                .getShopId(), catalogId, lastPosition, new DelegatingCallback(
                new NextPageLoader(this), this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comunity_service);
        Intent intent = getIntent();
        if (intent != null) {
            catalogId = intent.getIntExtra("catalogId", 0);
            String catalogName = intent.getStringExtra("catalogName");
            ((TextView) findViewById(R.id.title)).setText(catalogName);
        }

        listView = (PullToRefreshListView) findViewById(R.id.xlist);
        findViewById(R.id.back).setOnClickListener(backListener);

        // The list can only be pulled from its end.
        listHelper = new PullListController<CommunityService>(null, PullToRefreshBase.Mode.PULL_FROM_END, 10);
        listHelper.attach(listView, listCallback, findViewById(R.id.empty));
        listHelper.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the CommunityServiceViewHolder set by CommunityServiceAdapter; rows without
        // one are ignored.
        CommunityServiceViewHolder holder = (CommunityServiceViewHolder) view.getTag();
        if (holder != null) {
            Intent intent = new Intent(this, CommunityDetailActivity.class);
            intent.putExtra("cs", holder.service);
            this.startActivity(intent);
        }
    }
}
