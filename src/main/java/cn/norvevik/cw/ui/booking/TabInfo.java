/*
 * Describes one pager tab: the fragment class and arguments that BookingTabsAdapter.getItem
 * instantiates, plus the tab's tag.
 */
package cn.norvevik.cw.ui.booking;

import android.os.Bundle;

final class TabInfo {
    final Class<?> clazz;

    final Bundle args;

    private final String tag;

    TabInfo(String _tag, Class<?> _class, Bundle _args) {
        tag = _tag;
        clazz = _class;
        args = _args;
    }
}
