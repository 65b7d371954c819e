/*
 * Freezes the tab layout at its current size. The content frame gets its measured height as a
 * fixed height with weight 0, and the tab bar gets its measured height. This must run after
 * layout, because before that getHeight returns 0 and both views would be fixed at zero height.
 */
package cn.norvevik.cw.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import cn.norvevik.app.R;

class TabLayoutFixer implements Runnable {

    final MainActivity activity;

    TabLayoutFixer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FrameLayout content = (FrameLayout) activity.findViewById(R.id.realtabcontent);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        params.height = content.getHeight();
        params.weight = 0;
        content.setLayoutParams(params);
        TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
        ViewGroup.LayoutParams tabsParams = (ViewGroup.LayoutParams) tabs.getLayoutParams();
        tabsParams.height = tabs.getHeight();
        tabs.setLayoutParams(tabsParams);
    }

}
