package cn.norvevik.cw.service.shop;

import cn.norvevik.cw.service.BaseRequest;

/**
 * Shop-list request for one city. ver is the client's stored list version, compared in
 * onSuccess.
 */
public class ShopListRequest extends BaseRequest {
    public String city;
    public int info_id;
    public int ver;

    public ShopListRequest() {

    }

    public ShopListRequest(String city, int info_id) {
        this.city = city;
        this.info_id = info_id;
    }

    @Override
    protected String getPath() {
        return "/shoplist.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }

}
