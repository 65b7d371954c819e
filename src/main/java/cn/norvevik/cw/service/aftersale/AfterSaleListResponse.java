/*
 * Response holding the list of after-sale service bookings returned for one user.
 */
package cn.norvevik.cw.service.aftersale;

import cn.norvevik.cw.db.entity.ServiceBooking;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class AfterSaleListResponse extends BaseResponse {

    /**
     * Handed out unchanged by AfterSaleListService.getServices().
     */
    public ArrayList<ServiceBooking> after_erver;

}
