/*
 * Posted to the launcher's UI thread just after ChangeIconsRunnable on apply, hiding the
 * launcher's progress wheel once the icon change has been queued.
 */
package me.syvotor.iconpack.my;

import com.android.launcher3.Launcher;

class HideProgressRunnable implements Runnable {
    final IconPackThemeActivity activity;
    private final Launcher launcher;

    HideProgressRunnable(IconPackThemeActivity activity, Launcher launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }


    public void run() {
        launcher.hideProgressWheel();
    }
}
