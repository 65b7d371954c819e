/*
 * Fetches the tracking log of one after-sale record, keyed by service serial and sale id, and
 * hands the list out unchanged. No hook alters the response.
 */
package cn.norvevik.cw.service.aftersale;

import android.content.Context;

import cn.norvevik.cw.db.entity.OrderTrack;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class AfterSaleTrackService extends NetworkService<AfterSaleDetailRequest, AfterSaleDetailResponse> {

    public AfterSaleTrackService(Context context) {
        super(context);
    }

    @Override
    protected void onPreRequest(int tag, AfterSaleDetailRequest request) {
    }

    @Override
    protected void onSuccess(int tag, AfterSaleDetailRequest request, AfterSaleDetailResponse response) {
    }

    public void loadTrackLogs(String service_sn, int service_sale_id, ServiceCallback callback) {
        setRequest(new AfterSaleDetailRequest(service_sn, service_sale_id));
        execute(-1, callback);
    }

    public ArrayList<OrderTrack> getTrackLogs() {
        // Null before any response and also when the server sends no tracks.
        return response == null ? null : response.aftersaletracks;
    }

}
