/*
 * Shows the user's liked goods in a pull-to-refresh list. onCreate builds a type 1 FavoriteHandler
 * and the PullListController, and onCreateView styles the list. onActivityCreated attaches the
 * controller with GoodsDataCallback, whose hooks create the ProductAdapter and call
 * loadMoreProducts or refreshProducts. Each request runs through LikesService wrapped in a
 * DelegatingCallback, and GoodsRequestListener hands the loaded products back to the controller.
 * Likes are reloaded on resume and saved on pause.
 */
package cn.norvevik.cw.ui.favorite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.like.LikesService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.ui.member.UserPrefs;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GoodsFragment extends Fragment {
	
	PullListCallback<Product> dataCallback = new GoodsDataCallback(this);
	ServiceCallback requestListener = new GoodsRequestListener(this);
	PullListController<Product> loader;
	LikesService goodsService;
	FavoriteHandler favoriteHandler;
	ProductAdapter adapter;
	private int userId;
	
	/**
	 * Needs at least one loaded item; with an empty list the index is -1 and get throws.
	 */
	private Product getLastProduct() {
		int index = loader.getItems().size() - 1;
		Product item = loader.getItems().get(index);
		return item;
	}
	
	final void loadMoreProducts() {
		if (goodsService == null) {
			goodsService = new LikesService(getActivity());
		}
		Product item = getLastProduct();
		// Requests the next page of liked goods (type 1), using the last row's created value as
		// the paging key.
		goodsService.loadLikes(userId, 1, item.created, new DelegatingCallback(requestListener, (BaseActivity)getActivity()));
	}
	
	final void refreshProducts() {
		if (goodsService == null) {
			goodsService = new LikesService(getActivity());
		}
		// Reloads liked goods of type 1 from the start.
		goodsService.loadLikesOfType(userId, 1, new DelegatingCallback(requestListener, (BaseActivity)getActivity()));
	}
	
	private View createEmptyView() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.default_background, null);
		TextView textView = (TextView) view.findViewById(R.id.default_text);
		ImageView imageView = (ImageView) view.findViewById(R.id.default_img);
		textView.setText("您还没有赞过的商品哦~");
		imageView.setImageResource(R.drawable.icon_like_default);
		return view;
	}
	
	/**
	 * Adds a blank footer half_padding tall below the last row. It carries no data object, so a
	 * tap on it reaches GoodsItemClickListener as a null item.
	 */
	private void addFooterSpacing(ListView listView) {
		View view = new View(getActivity());
		int height = getResources().getDimensionPixelSize(R.dimen.half_padding);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(params);
		listView.addFooterView(view);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read each time the view is created, before any request uses it.
		userId = UserPrefs.getInstance(getActivity()).getId();
		View root = inflater.inflate(R.layout.activity_goods, container, false);
		PullToRefreshListView listView = (PullToRefreshListView) root.findViewById(R.id.refresh_listView);
		((ListView)listView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.gray_line));
		((ListView)listView.getRefreshableView()).setDividerHeight(1);
		addFooterSpacing((ListView)listView.getRefreshableView());
		return root;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		favoriteHandler = new FavoriteHandler(getActivity(), 1);
		loader = new PullListController<Product>(
				this, PullToRefreshBase.Mode.PULL_FROM_END, 20);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PullToRefreshListView listView = (PullToRefreshListView) getView().findViewById(R.id.refresh_listView);
		loader.attach(listView, dataCallback, createEmptyView());
		loader.setOnItemClickListener(new GoodsItemClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// adapter is non-null only between createAdapter and onDestroyView. Reloading likes before
		// notifyDataSetChanged makes each visible row rebind its button against the fresh set.
		if (adapter != null) {
			favoriteHandler.resetLikes();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Writes the logged-in user's liked ids back to UserPrefs.
		favoriteHandler.saveLikes();
	}
	
	@Override
	public void onDestroyView() {
		// Dropping the adapter keeps onResume from touching it until a new one is created.
		loader.clear();
		adapter = null;
		super.onDestroyView();
	}
}
