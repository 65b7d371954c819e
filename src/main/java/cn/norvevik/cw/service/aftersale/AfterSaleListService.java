/*
 * Loads a user's after-sale bookings with a plain network request and exposes the list exactly as
 * received. Both hooks are empty, so nothing is cached or transformed.
 */
package cn.norvevik.cw.service.aftersale;

import android.content.Context;

import cn.norvevik.cw.db.entity.ServiceBooking;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class AfterSaleListService extends NetworkService<AfterSaleListRequest, AfterSaleListResponse> {

    public AfterSaleListService(Context context) {
        super(context);
    }

    @Override
    protected void onPreRequest(int tag, AfterSaleListRequest request) {
    }

    @Override
    protected void onSuccess(int tag, AfterSaleListRequest request, AfterSaleListResponse response) {
    }

    public ArrayList<ServiceBooking> getServices() {
        // Null until a response has arrived, and also null when the server omitted the list.
        return response == null ? null : response.after_erver;
    }

    public void loadServices(int user_id, ServiceCallback callback) {
        setRequest(new AfterSaleListRequest(user_id));
        execute(-1, callback);
    }

}
