/*
 * Sorts orders by reserve_time, earliest first. Example: times 100 and 250 give -150, so the first
 * order sorts ahead.
 */
package cn.norvevik.cw.ui.booking;

import cn.norvevik.cw.db.entity.Order;

import java.util.Comparator;

/**
 * 比较订单预定时间
 */
class OrderReserveTimeComparator implements
        Comparator<Order> {
    public int compareReserveTime(Order o1, Order o2) {
        return o1.reserve_time - o2.reserve_time;
    }

    @Override
    public int compare(Order lhs,
            Order rhs) {
        return compareReserveTime(lhs, rhs);
    }
}
