/*
 * Orders promotions by ascending created value; PromotionListFragment uses it with Collections.min
 * to find the oldest loaded promotion.
 */
package cn.norvevik.cw.ui.promotion;

import cn.norvevik.cw.db.entity.Promotion;

import java.util.Comparator;

class CreatedComparator implements Comparator<Promotion> {
    public int compareByCreated(Promotion lhs, Promotion rhs) {
        return lhs.created - rhs.created;
    }


    @Override
    public int compare(Promotion lhs, Promotion rhs) {
        return compareByCreated(lhs, rhs);
    }
}
