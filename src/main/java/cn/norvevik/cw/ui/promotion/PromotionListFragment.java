/*
 * Shows the current shop's promotions in a pull-to-refresh list, in descending order of state,
 * then top flag, then creation time. The PullListController asks PromotionListCallback to load.
 * Loads run on PromotionListService, and PromotionServiceCallback hands the service's results back
 * to the controller. A local location broadcast resets the controller through LocationReceiver. A
 * tap on a type 5 promotion opens its link, and any other tap opens a detail view over all items
 * that are not type 5.
 */
package cn.norvevik.cw.ui.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.db.entity.push.VisitStat;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.m.PromotionListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.cw.util.StatisticsUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PromotionListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The controller is created in onCreate, attached in onActivityCreated and cleared in
     * onDestroyView; the helper callbacks reach it through this package-private field.
     */
    PullListController<Promotion> listHelper;
    PullListCallback<Promotion> listCallback = new PromotionListCallback(this);

    PromotionListService promotionService;
    /**
     * Both comparators are stateless, so one static instance of each is shared across fragments.
     */
    private static final Comparator<Promotion> stateTimeComparator = new StateTopComparator();
    private static final Comparator<Promotion> createdComparator = new CreatedComparator();


    void loadPromotions() {
        // The service is created lazily here and in loadMorePromotions, since either may run
        // first, and PromotionServiceCallback reads results from this field.
        if (promotionService == null) {
            promotionService = new PromotionListService(getActivity());
        }
        // The callback is wrapped in a DelegatingCallback with the activity here, while
        // loadMorePromotions passes serviceListener directly.
        promotionService.loadPromotionsByShop(LocationHelper.getInstance(getActivity()).getShopId(), new DelegatingCallback
                (serviceListener, (BaseActivity) getActivity()));
    }

    void loadMorePromotions() {
        if (promotionService == null) {
            promotionService = new PromotionListService(getActivity());
        }

        Promotion promotion = findOldestPromotion();

        // The smallest created value among the loaded items is passed as the point to load from.
        promotionService.loadPromotionsSince(locationManager.getShopId(), promotion.created, serviceListener);
    }

    private Promotion findOldestPromotion() {
        // Collections.min throws NoSuchElementException on an empty collection, so load-more
        // relies on at least one item already being loaded.
        return Collections.min(listHelper.getItems(), createdComparator);
    }

    /**
     * Returns a new list without type 5 promotions, in the same order, and leaves the input list
     * unchanged.
     */
    private ArrayList<Promotion> filterBanners(ArrayList<Promotion> promotions) {
        ArrayList<Promotion> pps = new ArrayList<Promotion>();
        for (Promotion pp : promotions) {
            if (pp.promotion_type != 5) {
                pps.add(pp);
            }
        }

        return pps;
    }

    ServiceCallback serviceListener = new PromotionServiceCallback(this);


    View.OnClickListener backListener = new BackClickListener(this);

    private LocationHelper locationManager;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver locationReceiver = new LocationReceiver(this);

    public PromotionListFragment() {
    }

    /**
     * Adds a bottom gap to the list; the spacer is added without data, so tapping it gives a null
     * item in onItemClick.
     */
    private void addFooterSpacer(ListView lvPromotion) {
        View spacer = new View(getActivity());
        // The spacer height is the half_padding dimension in pixels.
        int height = getResources().getDimensionPixelSize(R.dimen.half_padding);
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
        lvPromotion.addFooterView(spacer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion, container, false);

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.promotion_list);
        ListView lvPromotion = pullToRefreshListView.getRefreshableView();
        addFooterSpacer(lvPromotion);

        view.findViewById(R.id.back).setOnClickListener(backListener);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationManager = LocationHelper.getInstance(getActivity());

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter("cn.norvevik.cw.shop.LOCATION");
        // The receiver is registered here and unregistered in onDestroy.
        localBroadcastManager.registerReceiver(locationReceiver, filter);

        listHelper = new PullListController<Promotion>(this, PullToRefreshBase.Mode.PULL_FROM_END, 20);


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PullToRefreshListView listView = (PullToRefreshListView) getView().findViewById(R.id.promotion_list);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The empty view shows the promotion icon in place of its default image.
        View emptyView = inflater.inflate(R.layout.common_empty, null);
        ImageView image = (ImageView) emptyView.findViewById(R.id.empty_image);
        image.setImageResource(R.drawable.icon_promotion_default);

        listHelper.attach(listView, listCallback, emptyView);
        // Reversing the ascending state, top and created order puts higher state first, then top
        // items, then newer ones. For example, two items with equal state and top flag and created
        // values 100 and 200 show 200 first.
        listHelper.setComparator(Collections.reverseOrder(stateTimeComparator));

        listHelper.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        Promotion promotion = (Promotion) adapterView.getItemAtPosition(index);
        // The footer spacer carries no data, so its position yields null and the tap is ignored.
        if (promotion == null) {
            return;
        }

        // 类型 5 的促销直接打开链接并记录一次访问
        if (promotion.promotion_type == 5) {
            openLink(promotion.url);

            VisitStat visitStat = new VisitStat();
            visitStat.id = promotion.id;
            visitStat.visit_count = 1;
            StatisticsUtils.recordVisit(visitStat, getActivity());
            return;
        }

        // The detail view gets only items that are not type 5, and currentItem is the tapped
        // item's index in that filtered list. For [A type 1, B type 5, C type 2], tapping C sends
        // [A, C] and 1.
        ArrayList<Promotion> promotions = filterBanners(listHelper.getItems());

        Intent intent = new Intent(getActivity(), PromotionDetailActivity.class);
        intent.putExtra("promotionList", promotions);
        intent.putExtra("currentItem", promotions.indexOf(promotion));

        intent.putExtra("type_of_from", 1);

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in_right,
                R.anim.push_out_left);
    }

    private void openLink(String url) {
        Intent intent = new Intent(getActivity(), HeadQuarterLinkActivity.class);
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Only the items are cleared; listHelper itself is kept, and onActivityCreated attaches it
        // to the recreated list view.
        listHelper.clear();


        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(locationReceiver);

        super.onDestroy();
    }

}
