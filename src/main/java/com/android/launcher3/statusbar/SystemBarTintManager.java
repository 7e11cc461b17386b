package com.android.launcher3.statusbar;

import android.app.Activity;

/**
 * Tints the status bar behind a screen; the systembartint library does the work.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    /**
     * Adds nothing; the library's constructor does the setup for the activity.
     */
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
