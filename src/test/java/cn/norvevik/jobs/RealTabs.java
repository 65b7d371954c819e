package cn.norvevik.jobs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as Android runs it: Robolectric's own shadow keeps the tab indicators out of the
 * TabWidget, where a screen's tab listener looks for them. Use with
 * {@code @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class})}.
 */
public final class RealTabs {
    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
