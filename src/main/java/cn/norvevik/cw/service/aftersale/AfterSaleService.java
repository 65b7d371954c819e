/*
 * Submits an after-sale service booking and reports the server's result code. submitOrder passes
 * its arguments straight to the AfterSaleRequest constructor, in the same order, and executes the
 * request. Once the callback reports completion, getResultCode can be read.
 */
package cn.norvevik.cw.service.aftersale;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.ResultResponse;

/**
 * onSuccess keeps nothing, so the outcome is read back only through getResultCode().
 */
public class AfterSaleService extends NetworkService<AfterSaleRequest, ResultResponse> {

    public AfterSaleService(Context context) {
        super(context);
    }

    @Override
    protected void onPreRequest(int tag, AfterSaleRequest request) {

    }

    @Override
    protected void onSuccess(int tag, AfterSaleRequest request, ResultResponse response) {

    }

    public void submitOrder(int shop_id, int user_id, int service_type, int province_id, int city_id, int area_id,
                       String model, String name, String mobile, String address, String description,
                       int appointment, ServiceCallback callback) {
        setRequest(new AfterSaleRequest(shop_id, user_id, service_type, province_id, city_id, area_id,
                model, name, mobile, address, description, appointment));
        execute(0, callback);
    }

    public int getResultCode() {
        // Returns 0 before any response has arrived, so that value cannot be told apart from a
        // server that answered 0.
        return response == null ? 0 : response.ret;
    }
}
