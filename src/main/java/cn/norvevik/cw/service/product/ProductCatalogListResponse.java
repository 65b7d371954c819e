/*
 * Category reply; ProductCatalogListService.isFailed treats a ret of -1 as failure.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class ProductCatalogListResponse extends BaseResponse {

	public int ret;
	public String dels;
	public int ver;
	public ArrayList<Category> catalogs;
}
