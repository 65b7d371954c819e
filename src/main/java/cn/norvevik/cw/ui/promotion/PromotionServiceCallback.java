/*
 * Hands finished service loads to the list: on finish it reads the promotions the service now
 * holds and gives them, with the reported total, to the controller.
 */
package cn.norvevik.cw.ui.promotion;

import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.service.EmptyCallback;

import java.util.ArrayList;

class PromotionServiceCallback extends EmptyCallback {
    final PromotionListFragment fragment;

    PromotionServiceCallback(PromotionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(int total) {
        // This reads from the fragment's service field, which both load methods create before
        // starting a load.
        ArrayList<Promotion> promotions = fragment.promotionService.getPromotions();
        fragment.listHelper.setData(promotions, total);
    }
}
