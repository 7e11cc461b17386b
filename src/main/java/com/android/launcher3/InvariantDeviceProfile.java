package com.android.launcher3;

import android.content.Context;

/**
 * LauncherAppState builds this once and keeps it, so the size is read once per instance.
 */
public class InvariantDeviceProfile {

    /**
     * The launcher's icon size in pixels: the platform's app icon size.
     */
    public int iconBitmapSize;

    public InvariantDeviceProfile(Context context) {
        iconBitmapSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }
}
