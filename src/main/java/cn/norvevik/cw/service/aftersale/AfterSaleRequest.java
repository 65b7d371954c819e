/*
 * Carries an after-sale service form to the server: shop, user, service type, region ids, device
 * model, contact details, description and appointment, all serialized by toJson.
 */
package cn.norvevik.cw.service.aftersale;

import cn.norvevik.cw.service.BaseRequest;

public class AfterSaleRequest extends BaseRequest {
    public int shop_id, user_id, service_type, appointment, province_id, city_id, area_id;

    public String model, name, mobile, address, description;


    public AfterSaleRequest() {
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }

    /**
     * Parameter order differs from field order: the three region ids come before the strings and
     * appointment comes last, so callers must follow this signature, not the field list.
     */
    public AfterSaleRequest(int shop_id, int user_id, int service_type, int province_id, int city_id, int area_id,
                            String model, String name, String mobile, String address, String description, int appointment) {
        super();
        this.shop_id = shop_id;
        this.user_id = user_id;
        this.service_type = service_type;
        this.model = model;
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.description = description;
        this.appointment = appointment;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
    }

    @Override
    protected String getPath() {
        return "/aftersalel.do?param=";
    }


}
