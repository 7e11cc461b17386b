/*
 * Looks up and keeps one bitmap per component for the launcher's grid. A missing entry is filled
 * in this order: the custom icon that ThemeHelper stored, then the activity's own icon, then the
 * platform default icon when the package manager does not know the component.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.android.launcher3.iconedit.ChooseDefaultIconsActivity;
import com.android.launcher3.theme.ThemeHelper;

import java.util.HashMap;

/**
 * Icons of launchable activities by component, kept until removeAll.
 */
public class IconCache {

    private final Context mContext;
    private final HashMap<ComponentName, Bitmap> mCache = new HashMap<>();

    public IconCache(Context context) {
        mContext = context;
    }

    /**
     * The custom icon that the icon edit set for the component, else the activity's own icon.
     */
    public synchronized Bitmap getIcon(ComponentName component) {
        // Any component without an entry takes the lookup below, including one whose earlier
        // lookup was never stored.
        Bitmap icon = mCache.get(component);
        if (icon == null) {
            icon = ThemeHelper.getCustomIcon(mContext, component);
            if (icon == null) {
                PackageManager pm = mContext.getPackageManager();
                try {
                    icon = ChooseDefaultIconsActivity.drawableToBitmap(pm.getActivityIcon(component));
                } catch (PackageManager.NameNotFoundException e) {
                    // An activity that is not installed still gets the platform's default activity
                    // icon, so the result is never left empty by a lookup failure.
                    icon = ChooseDefaultIconsActivity.drawableToBitmap(pm.getDefaultActivityIcon());
                }
            }
            // Even a fallback icon is cached, so a custom icon saved later only shows up after
            // removeAll.
            mCache.put(component, icon);
        }
        return icon;
    }

    public synchronized void removeAll() {
        mCache.clear();
    }
}
