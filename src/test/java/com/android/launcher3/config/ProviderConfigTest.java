/*
 * Checks ProviderConfig.isAllAppInfo against shortcut items built in memory. An item of type 1
 * whose launch intent targets the launcher's own component must count as the all-apps item. A null
 * item, a missing target, another app's target and type 0 must not.
 */
package com.android.launcher3.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.android.launcher3.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderConfigTest {

    /**
     * Builds an unsaved ShortcutInfo with a MAIN intent aimed at the given component; passing null
     * leaves the intent with no component.
     */
    private static ShortcutInfo item(int itemType, ComponentName target) {
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = itemType;
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(target);
        return info;
    }

    @Test
    public void onlyAShortcutToThisLauncherIsTheAllAppsItem() {
        assertTrue(ProviderConfig.isAllAppInfo(item(1, ProviderConfig.LAUNCHER_CN)));

        assertFalse(ProviderConfig.isAllAppInfo(null));
        assertFalse(ProviderConfig.isAllAppInfo(item(1, null)));
        assertFalse(ProviderConfig.isAllAppInfo(item(1, new ComponentName("com.example.clock", "com.example.clock.ClockActivity"))));
        // Same target as the first check and only the item type differs, so here the type alone
        // decides the answer.
        assertFalse(ProviderConfig.isAllAppInfo(item(0, ProviderConfig.LAUNCHER_CN)));
    }
}
