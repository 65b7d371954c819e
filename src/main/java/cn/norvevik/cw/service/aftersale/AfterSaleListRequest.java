/*
 * Asks the member after-sale endpoint for one user's service bookings; the user id is the only
 * field toJson has to send.
 */
package cn.norvevik.cw.service.aftersale;

import cn.norvevik.cw.service.BaseRequest;

public class AfterSaleListRequest extends BaseRequest {

    public int user_id;

    public AfterSaleListRequest() {
    }

    public AfterSaleListRequest(int user_id) {
        super();
        this.user_id = user_id;
    }

    @Override
    protected String getPath() {
        return "/member/aftersalesservce.do?param=";
    }

    @Override
    protected String toJson() {
        return toJson(this);
    }

}
