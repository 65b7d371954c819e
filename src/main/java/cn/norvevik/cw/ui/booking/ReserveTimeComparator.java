/*
 * Orders orders by reserve_time in ascending order; AllOrderFragment wraps it in
 * Collections.reverseOrder to put the latest first.
 */
package cn.norvevik.cw.ui.booking;

import cn.norvevik.cw.db.entity.Order;

import java.util.Comparator;

class ReserveTimeComparator implements Comparator<Order> {

    public int compareByReserveTime(Order left, Order right) {
        // Gives a negative result when left is earlier. For example, 100 and 250 give -150.
        return left.reserve_time - right.reserve_time;
    }

    @Override
    public int compare(Order left, Order right) {
        return compareByReserveTime(left, right);
    }
}
