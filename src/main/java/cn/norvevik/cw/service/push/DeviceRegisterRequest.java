/*
 * Device registration payload: device uuid, location, city, province, shop and user, plus version
 * fields that VersionService fills in before sending.
 */
package cn.norvevik.cw.service.push;

import cn.norvevik.cw.service.BaseRequest;

public class DeviceRegisterRequest extends BaseRequest {
    public String uuid, pro, city;
    public double longitude, latitude;
    /**
     * Final and set to 1 by both constructors, so every serialized request carries the same
     * platform value.
     */
    public final int platform;
    public int shop_id, user_id;

    /**
     * auto_ver and grade_ver are filled by VersionService.onPreRequest; pro_ver is not set there
     * and keeps its default 0.
     */
    public int auto_ver, grade_ver, pro_ver;

    public DeviceRegisterRequest() {
        platform = 1;
    }

    public DeviceRegisterRequest(String uuid, double latitude,
                                 double longitude, String city, String pro, int shop_id, int user_id) {
        super();
        this.uuid = uuid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.pro = pro;
        this.platform = 1;
        this.shop_id=shop_id;
        this.user_id=user_id;
    }

    @Override
    protected String getPath() {
        return "/apns.do?param=";
    }

    @Override
    protected String toJson() {
        return super.toJson(this);
    }
}
