package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * One launcher item. itemType is 0 for an installed app and 1 for a shortcut.
 */
public class ShortcutInfo {

    public int itemType;
    public CharSequence title;
    public Intent intent;
    /**
     * Set from IconCache when the launcher loads or reloads its apps, and drawn by the grid's
     * adapter.
     */
    public Bitmap icon;

    /**
     * The component that the item's intent starts; null without an intent or a component.
     */
    public ComponentName getTargetComponent() {
        return intent != null ? intent.getComponent() : null;
    }
}
