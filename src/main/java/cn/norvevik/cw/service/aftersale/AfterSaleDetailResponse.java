package cn.norvevik.cw.service.aftersale;

import cn.norvevik.cw.db.entity.OrderTrack;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class AfterSaleDetailResponse extends BaseResponse {

    /**
     * Read by AfterSaleTrackService.getTrackLogs(); it stays null if never filled.
     */
    public ArrayList<OrderTrack> aftersaletracks;

}
