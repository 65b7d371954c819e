/*
 * Shows product categories as an expandable menu and reports the chosen category to the parent
 * fragment through CategoryMenuCallback. onResume compares the shop id from LocationHelper with
 * the last one it saw. A change clears the selection and data, requests categories through
 * ProductCatalogListService and posts a page-view report; the same id reuses the data already
 * loaded. Loaded data returns through CategoryLoadCallback into setCategories, which rebuilds the
 * adapter and selects or expands a group. Clicks update selectedCategory, refresh the adapter and
 * collapse the other groups.
 */
package cn.norvevik.cw.ui.goods;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.product.ProductCatalogListService;
import cn.norvevik.cw.util.BackgroundExecutor;

import java.util.ArrayList;

/**
 * 子分类菜单
 * 
 */
public class CategoryMenuFragment extends Fragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupExpandListener {


	ArrayList<Category> categories;
	CategoryListAdapter adapter;
	private ExpandableListView listView;
	/**
	 * The icon width and height are shared by all instances and filled in lazily by
	 * CategoryListAdapter.
	 */
	static int categoryIconWidth;
	static int categoryIconHeight;
	ProductCatalogListService categoryLoader;
	Activity activity;
	/**
	 * Holds the value last read from LocationHelper.getShopId; zero means nothing has been loaded
	 * yet.
	 */
	int cityId;
	CategoryMenuCallback callback;
	Category selectedCategory;
	LocationHelper locationManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_menu, container, false);
	}

	/**
	 * A new adapter is built on each call, and categories must be non-null here. With no
	 * selection, the first leaf is chosen and reported. If there is no leaf, the parent is told
	 * through onCacheChecked whether the loader failed.
	 */
	private void setupMenu() {
		adapter = new CategoryListAdapter(this);
		listView.setAdapter(adapter);

		if (selectedCategory == null) {
			selectedCategory = findFirstLeaf(categories);
			if (selectedCategory != null) {
				callback.onCategorySelected(selectedCategory);
				expandSelectedGroup();
			}else{
			    callback.onCacheChecked(categoryLoader.isFailed());
			}
		} else {
			expandSelectedGroup();
		}
	}

	private ServiceCallback createCategoryCallback() {
	    return new CategoryLoadCallback(this);
	}

	/**
	 * Only the first element at each level is followed. For example, [A{childs:[A1,A2]}, B] gives
	 * A1, and [B] with a null childs gives B. An empty list, or a first category whose childs list
	 * is non-null but empty, gives null.
	 */
	private static Category findFirstLeaf(ArrayList<Category> categories) {
		for (Category category : categories) {
			if(category.childs != null) {
				return findFirstLeaf(category.childs);
			}else {
				return category;
			}
		}
		return null;
	}

	/**
	 * 加载分类列表
	 */
	public void requestCategories() {
	    // The loader is created once and reused, which lets onDestroyView cancel a pending
	    // request.
	    if(categoryLoader == null) {
	        categoryLoader = new ProductCatalogListService(getActivity());
	    }
		// A new CategoryLoadCallback is built for each request, so every load reports back to this
		// fragment.
		categoryLoader.loadCatalogs(cityId, 1, createCategoryCallback());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be nested inside a parent fragment that implements
		// CategoryMenuCallback, or this cast fails.
		callback = (CategoryMenuCallback) getParentFragment();
		activity = getActivity();
		locationManager = LocationHelper.getInstance(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupMenu relies on listView being set here, so the menu is first built in onResume,
		// which runs after this method.
		listView = (ExpandableListView) this.getView().findViewById(R.id.xlist);
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
	}

	@Override
	public void onResume() {
	    super.onResume();
		// When the id is zero, nothing is requested or set up.
		int newCityId = locationManager.getShopId();
	    if(newCityId != 0){
            //切换城市，重新请求数据
            if(newCityId != this.cityId) {
                // Clearing the selection and the list makes setupMenu pick the first leaf again
                // once the new city's data arrives.
                this.cityId = newCityId;
                this.selectedCategory = null;
                this.categories = null;
                requestCategories();
                //统计进入城市分类页面
                BackgroundExecutor.getInstance().execute(new PageViewReporter(this, newCityId));
            }else {
                // With the same id, missing or empty data is requested again; otherwise the menu
                // is rebuilt from the data already held, and the previous selection is kept.
                if (categories == null || categories.size() == 0) {
                    requestCategories();
                } else {
                    setupMenu();
                }
            }
	    }
	}

	/**
	 * Called by CategoryLoadCallback with a non-null list.
	 */
	void setCategories(ArrayList<Category> newCategories) {
		this.categories = newCategories;
		setupMenu();
	}

	/**
	 * @param errorCode 未找到分类时更新显示标记
	 */
	void onEmptyCategories(int errorCode) {
	    // Passes the load error code on to the parent fragment.
	    callback.onLoadError(errorCode);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {

		// The selection is stored before notifyDataSetChanged so the rows recolour, and returning
		// true tells the list the click was handled.
		Category category = (Category) adapter.getChild(groupPosition,
				childPosition);
		selectedCategory = category;
		adapter.notifyDataSetChanged();
		callback.onCategorySelected(category);
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// 组没有子项时，直接选中；否则展开或折叠子项
		if (adapter.getChildrenCount(groupPosition) == 0) {
			Category category =  (Category) adapter.getGroup(groupPosition);
			this.selectedCategory = category;
			// Selecting a childless group also collapses every other group.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if (i != groupPosition) {
					listView.collapseGroup(i);
				}
			}
			callback.onCategorySelected(category);
			adapter.notifyDataSetChanged();
		}else {
		    // collapseGroup returns false when the group was already collapsed, and in that case
		    // the group is expanded, so each click toggles it.
		    boolean collapsed = parent.collapseGroup(groupPosition);
		    if(!collapsed) {
		        parent.expandGroup(groupPosition);
		    }
		}
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Every group other than the one just expanded is collapsed.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (i != groupPosition) {
				listView.collapseGroup(i);
			}
		}
	}

	void expandSelectedGroup() {
		// The search runs only when the selection is not a top-level group. It expands the first
		// group whose childs contains the selection. A selected top-level group expands nothing.
		if(this.categories.indexOf(this.selectedCategory) == -1) {
			for(int i=0,size=this.categories.size();i<size;i++) {
				Category category = this.categories.get(i);
				if(category.childs == null) {
					continue ;
				}
				if(category.childs.indexOf(this.selectedCategory) != -1) {
					Log.e("MenuFragment", "expandGroup-" + i);
					this.listView.expandGroup(i);
					return ;
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
	    // Cancelling the pending request stops its callback from reaching a fragment with no list.
	    // listView stays null until onActivityCreated sets it again.
	    if(categoryLoader != null) {
	        categoryLoader.cancel();
	    }
		listView = null;
		adapter = null;
		super.onDestroyView();
	}

}
