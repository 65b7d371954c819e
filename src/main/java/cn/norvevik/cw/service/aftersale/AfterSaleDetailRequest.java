/*
 * Request body for one after-sale record's details, identified by its service serial and sale id;
 * toJson serializes the whole object through the base class.
 */
package cn.norvevik.cw.service.aftersale;

import cn.norvevik.cw.service.BaseRequest;

public class AfterSaleDetailRequest extends BaseRequest {

    public int service_sale_id;
    public String service_sn;

    public AfterSaleDetailRequest() {
    }

    public AfterSaleDetailRequest(String service_sn, int service_sale_id) {
        super();
        this.service_sale_id = service_sale_id;
        this.service_sn = service_sn;
    }

    @Override
    protected String getPath() {
        return "/member/aftersaledetail.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }

}
