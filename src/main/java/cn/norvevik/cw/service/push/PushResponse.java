/*
 * One push message from the server, carrying shop-change details used for type 5 and the created
 * stamp PushService compares.
 */
package cn.norvevik.cw.service.push;

import cn.norvevik.cw.service.BaseResponse;

public class PushResponse extends BaseResponse {
    public int created, push_id;
    public int info_id;
    public int type = 0, old_shop_id, new_shop_id, shop_id;
    public String content, url, shop_name;
    public String old_shop_name, new_shop_name, city, province;
    public double latitude, longitude;
}
