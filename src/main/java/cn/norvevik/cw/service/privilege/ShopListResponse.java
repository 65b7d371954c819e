/*
 * Package-private response holding the shops list that NearbyShopService reads and sorts.
 */
package cn.norvevik.cw.service.privilege;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

class ShopListResponse extends BaseResponse {

	ArrayList<Shop> shops;
}
