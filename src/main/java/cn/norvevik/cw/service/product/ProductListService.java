/*
 * Fetches products for a catalog. The three-argument loadProducts runs step -2 with ver -1 and
 * passes the reply on unchanged. The two-argument form runs step -1: it wipes the product and
 * picture tables before sending, stores a newer reply, and answers with the catalog's rows read
 * back with their pictures attached.
 */
package cn.norvevik.cw.service.product;

import android.content.Context;
import android.util.Log;

import cn.norvevik.cw.db.dao.PcCategoryDao;
import cn.norvevik.cw.db.dao.PcPictureDao;
import cn.norvevik.cw.db.dao.PcProductDao;
import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class ProductListService extends CachedNetworkService<ProductListRequest,ProductListResponse> {

	public ProductListService(Context context) {
		super(context);
	}

	public void loadProducts(int shopId,int catalogId,int position,ServiceCallback callback){
		setRequest(new ProductListRequest(shopId,catalogId,position));
		execute(-2,callback);
	}
	
	public void loadProducts(int shopId,int catalogId,ServiceCallback callback){
		setRequest(new ProductListRequest(shopId,catalogId,0));
		execute(-1,callback);
	}
	
	@Override
	protected void onPreRequest(int step, ProductListRequest request) {
		switch(step){
		case -2:
			request.ver = -1;
			break;
		// Every product and picture row is deleted before the request goes out, whatever the
		// catalog, so on this path both tables stay empty until onSuccess writes.
		case -1:
			Log.i("ProductCenterListService","开始清理数据库");
			PcProductDao productDao =new PcProductDao(context);
			PcPictureDao pictureDao =new PcPictureDao(context);
			pictureDao.deleteAll();
			productDao.deleteAll();
			Log.i("ProductCenterListService","数据库清理完成");
			break;
		}
	}
	
	@Override
	protected void onSuccess(int step, ProductListRequest request,
			ProductListResponse response) {
		switch(step){
		case -1:
			PcProductDao productDao =new PcProductDao(context);
			PcPictureDao pictureDao =new PcPictureDao(context);
			PcCategoryDao categoryDao = new PcCategoryDao(context);
			
			// request.ver is 0 here, so any reply ver above 0 is written. A reply ver of 0 skips
			// the write, and the read below sees the tables as onPreRequest left them.
			if(response.ver>request.ver){
				
				Log.d("ProductListService","response.ver>request.ver...");
				
				Category parentCategory = (Category)categoryDao.findById(
						String.valueOf(request.catalog_id));
				
				// A parent_id other than 0 means the parent catalog's products and pictures are
				// cleared as well.
				if(parentCategory != null && parentCategory.parent_id != 0){
					clearCatalogProducts(productDao, pictureDao, parentCategory.parent_id);
				}
				
				clearCatalogProducts(productDao, pictureDao, request.catalog_id);
				
				productDao.insertAll(response.products);
				
				for(Product product:response.products){
					pictureDao.insertAll(product.pics);
				}
			}else{
				Log.d("ProductListService","response.ver<=request.ver...");
			}
			ArrayList<Product> products = productDao.findByCatalog(request.catalog_id);
			
			for(Product product : products){
				product.pics = pictureDao.findByProduct(product.product_id);
			}
			
			response.products=products;
			
		
			
			break;
		}
	}
	
	/**
	 * 清理catalog下的商品以及商品图片
	 */
	void clearCatalogProducts(PcProductDao productDao, PcPictureDao pictureDao, int catalogId) {
		// Builds the catalog's product ids as a comma list with a trailing comma, so products 4
		// and 9 give "4,9,". Pictures are deleted before the products, because the ids are read
		// from the product rows.
		ArrayList<Product>  tempProducts = productDao.findByCatalog(catalogId);
		StringBuilder productCsv = new StringBuilder();
		
		for(Product delProduct : tempProducts){
			productCsv.append(delProduct.product_id +",");
		}
		pictureDao.deleteByProductId(productCsv.toString());
		productDao.deleteByCatalog(catalogId);
	}
	
	public ArrayList<Product> getProducts(){
		return response==null?null:response.products;
	}

	public String getClassName() {
		return response.calssName;
	}
}
