/*
 * Holds two shadow classes with no methods, so TabHost and TabSpec run their real framework code
 * under Robolectric.
 */
package com.torbeno.android.imei.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost/TabSpec shadows put the tab indicators on the TabHost itself (none in the TabWidget, no
 * tab clicks). These empty shadows replace them (robolectric.properties), so the framework's TabHost runs as on a device.
 */
public final class RealTabs {

    /**
     * Only a holder for the nested shadows; never instantiated.
     */
    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
