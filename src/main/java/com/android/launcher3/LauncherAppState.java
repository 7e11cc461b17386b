/*
 * Holds one shared object per application context, which gives the Launcher that runs, a lazily
 * built IconCache and a lazily built device profile. Both are built from the stored context, so
 * setApplicationContext has to run before their first use.
 */
package com.android.launcher3;

import android.content.Context;

public class LauncherAppState {

    private static Context sContext;
    private static LauncherAppState INSTANCE;

    private Launcher mLauncher;
    private IconCache mIconCache;
    private InvariantDeviceProfile mInvariantDeviceProfile;

    /**
     * Another application context than the one before starts a new instance.
     */
    public static synchronized void setApplicationContext(Context context) {
        // Compares by reference. A new context clears the instance, so the next getInstance builds
        // a fresh one with no launcher, cache or profile.
        if (sContext != context) {
            sContext = context;
            INSTANCE = null;
        }
    }

    public static synchronized LauncherAppState getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LauncherAppState();
        }
        return INSTANCE;
    }

    /**
     * The Launcher that is running, or null when none runs.
     */
    public Launcher getLauncher() {
        return mLauncher;
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public synchronized IconCache getIconCache() {
        if (mIconCache == null) {
            mIconCache = new IconCache(sContext);
        }
        return mIconCache;
    }

    public synchronized InvariantDeviceProfile getInvariantDeviceProfile() {
        if (mInvariantDeviceProfile == null) {
            mInvariantDeviceProfile = new InvariantDeviceProfile(sContext);
        }
        return mInvariantDeviceProfile;
    }
}
