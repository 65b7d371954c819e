/*
 * Holds what TabPagerAdapter needs to build one page: the tab tag, the fragment class to
 * instantiate and its argument Bundle.
 */
package cn.norvevik.cw.ui.member;

import android.os.Bundle;

final class TabInfo {
    private final String tag;
    final Class<?> fragmentClass;
    final Bundle args;

    TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
