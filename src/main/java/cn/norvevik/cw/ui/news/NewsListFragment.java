/*
 * Shows the current city's news in a pull-to-refresh list paged by a PullListController, 20 items
 * per page. onCreate builds the controller, takes the shared NewsCache and creates the service.
 * onCreateView finds the list and resolves the city id, and onActivityCreated attaches the
 * controller with an empty view. NewsPagingCallback requests data from the service, and
 * NewsLoadListener appends each result to the cache and hands the whole list back to the
 * controller. Tapping a row opens NewsDetailActivity.
 */
package cn.norvevik.cw.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.l.NewsListService;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NewsListFragment extends Fragment implements OnItemClickListener {
	int cityId;
	
	NewsCache newsStore;
	NewsAdapter adapter;
	cn.norvevik.cw.ui.PullListController<News> paging;

	PullToRefreshListView pullRefreshList;
	ListView listView;
	
	NewsListService newsService;
	/**
	 * Both callbacks hold this fragment and read its fields directly, so newsService, newsStore,
	 * paging and cityId must be set before either callback runs.
	 */
	cn.norvevik.cw.ui.PullListCallback<News> pagingCallback = new NewsPagingCallback(this);
	ServiceCallback newsCallback = new NewsLoadListener(this);
 
    private void addFooterPadding() {
        View footerPaddingView = new View(getActivity());
        int footerPadding = getResources().getDimensionPixelSize(R.dimen.half_padding);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, footerPadding);
        footerPaddingView.setLayoutParams(params);
        // The footer is a blank view half a padding tall, placed below the last row.
        listView.addFooterView(footerPaddingView);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.activity_news, container, false);
		
		((TextView)result.findViewById(R.id.title)).setText(R.string.news);
		pullRefreshList = (PullToRefreshListView) result.findViewById(R.id.xlist);
        listView = (ListView) pullRefreshList.getRefreshableView();
        addFooterPadding();
        
        // The city id is looked up from the located city name. Every load sends it, and it is set
        // here before onActivityCreated attaches the controller.
        cityId = 
      		  cn.norvevik.cw.util.RegionDbUtils.getCityId(getActivity(), LocationHelper.getInstance(getActivity()).getCity());
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 默认20项
		paging = new cn.norvevik.cw.ui.PullListController<News>(null, PullToRefreshBase.Mode.PULL_FROM_END, 20);
		newsStore = NewsCache.getInstance();
		newsService = new NewsListService(getActivity());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View empty = inflater.inflate(R.layout.common_empty, null);
        ((TextView) empty.findViewById(R.id.empty_text)).setText(R.string.no_news);
        ((ImageView) empty.findViewById(R.id.empty_image)).setImageResource(R.drawable.icon_activity_default);
        
        // Attaching needs pullRefreshList from onCreateView, which is why it happens here and not
        // in onCreate.
        paging.attach(pullRefreshList, pagingCallback, empty);
        paging.setOnItemClickListener(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The adapter stays null until the controller calls createAdapter, so there is nothing to
		// refresh before the first load.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The row position is sent less one; for example, tapping position 3 sends 2.
        intent.putExtra("position", position-1);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
	}
	
	@Override
	public void onDestroyView() {
		if (newsService != null)
			newsService.cancel();
		// When the view goes away, any running request is cancelled and the controller is cleared.
		// The cached news is kept until onDestroy.
		paging.clear();
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// The shared news cache is emptied only when the fragment itself is destroyed.
		NewsCache.getInstance().clearNews();
		super.onDestroy();
	}
}
