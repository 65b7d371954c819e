package cn.norvevik.cw.service.product;

import cn.norvevik.cw.db.entity.ProductHot;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

/**
 * Hot product reply; products reaches callers unchanged, since onSuccess ignores it.
 */
public class HotListResponse extends BaseResponse {

	public int ver;
	public String dels;
	public ArrayList<ProductHot> products;
}
