/*
 * Orders promotions by state, then is_top, then created, each ascending by difference;
 * PromotionListFragment reverses this order so the highest state comes first.
 */
package cn.norvevik.cw.ui.promotion;

import cn.norvevik.cw.db.entity.Promotion;

import java.util.Comparator;

class StateTopComparator implements Comparator<Promotion> {

    /**
     * 按状态比较两个促销，状态相同时按置顶比较，再相同时按创建时间比较
     */
    public int compareByStateAndTop(Promotion lhs, Promotion rhs) {
        int res = lhs.state - rhs.state;
        // is_top and then created only break ties, so they matter only between promotions with
        // equal state.
        if (res == 0) {
            res = lhs.is_top - rhs.is_top;
        }

        if (res == 0) {
            res = lhs.created - rhs.created;
        }

        return res;
    }


    @Override
    public int compare(Promotion lhs, Promotion rhs) {
        return compareByStateAndTop(lhs, rhs);
    }
}
