/*
 * Holds fixed identifiers for the launcher's settings authority, package and main activity, plus a
 * check that recognises shortcuts pointing back at the launcher itself.
 */
package com.android.launcher3.config;

import android.content.ComponentName;

import com.android.launcher3.ShortcutInfo;

public class ProviderConfig {

    public static final String AUTHORITY = "ys.nougattheme.nlauncher.settings";

    public static final String PACKAGENAME="ys.nougattheme.nlauncher";

    public static final ComponentName LAUNCHER_CN =new ComponentName(PACKAGENAME,"com.android.launcher3.Launcher");

    public static final String SET_ICONPACK_ACTION="me.syvotor.nlauncher.SET_THEME";

    /**
     * True only when info is non-null, targets exactly LAUNCHER_CN and has item type 1; a null
     * target component returns false before equals is reached.
     */
    public static boolean isAllAppInfo(ShortcutInfo info){
        return info!=null&&info.getTargetComponent()!=null&&
                info.getTargetComponent().equals(ProviderConfig.LAUNCHER_CN)&&
                info.itemType == 1;
    }
}
