/*
 * Holds the server's list version, a dels string and the shops for one city.
 */
package cn.norvevik.cw.service.shop;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class ShopListResponse extends BaseResponse {
    public int ver;
    public String dels;
    public ArrayList<Shop> shops;
}
