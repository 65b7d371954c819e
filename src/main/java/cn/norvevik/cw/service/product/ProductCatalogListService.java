/*
 * Loads product categories and turns the flat reply into a one-level tree. onSuccess first
 * collects the roots, which are categories whose parent_id equals their own id. It then hangs each
 * other category on its root's childs list, sorts each childs list by position, and keeps only the
 * roots in response.catalogs.
 */
package cn.norvevik.cw.service.product;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ProductCatalogListService extends CachedNetworkService<ProductCatalogListRequest, ProductCatalogListResponse>{
	

	public ProductCatalogListService(Context context) {
		super(context);
	}

	public void loadCatalogs(int shopId, int type,ServiceCallback callback){
		setRequest(new ProductCatalogListRequest(shopId,type));
		execute(0,callback);
	}
	
	@Override
	protected void onPreRequest(int step, ProductCatalogListRequest request) {
	}

	@Override
	@SuppressLint("UseSparseArrays")
	protected void onSuccess(int step, ProductCatalogListRequest request,
			ProductCatalogListResponse response) {
		
		ArrayList<Category> catalogs = response.catalogs;
		HashMap<Integer,Category>parentMap=new HashMap<Integer,Category>();
		
		ArrayList<Category> parents=new ArrayList<Category>();
		if (catalogs!=null){
			for(Category catalog:catalogs){
				if(catalog.parent_id == catalog.id){
					parents.add(catalog);
					parentMap.put(catalog.id, catalog);
				}
			}
			
			for(Category catalog:catalogs){
				if(catalog.parent_id != catalog.id){
					try {
						// A category whose parent is not a root gets null here; the exception that
						// follows is caught and the category is left out. Example: ids 1 (parent
						// 1), 2 (parent 1) and 3 (parent 9) give [1] with childs [2].
						Category parent=parentMap.get(catalog.parent_id);
						if(parent.childs == null){
							parent.childs = new ArrayList<Category>();
						}
						parent.childs.add(catalog);
					} catch (Exception e) {
					}
				}
			}
			
			Comparator<Category> comparator=new PositionComparator();
			for(Category catalog:catalogs){
				if (catalog.childs!=null&&catalog.childs.size()>0){
					Collections.sort(catalog.childs, comparator);
				}
			}
		}
		
		// Roots keep the reply's order; a null catalogs list gives an empty list.
		response.catalogs=parents;
	}

	public ArrayList<Category> getCategories(){
		return response==null?null:response.catalogs;
	}
	
	public boolean isFailed() {
		return response==null?false:response.ret == -1;
	}
}
