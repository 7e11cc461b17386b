package com.android.launcher3.theme;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.launcher3.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The custom icons that the icon edit sets, one PNG file per component in a folder of the app's
 * files dir, so that they outlast a restart.
 */
public class ThemeHelper {

    private static final String CUSTOM_ICONS_DIR = "custom_icons";

    private static File customIconFile(Context context, ComponentName component) {
        // Uri.encode turns the slash of the flattened name into %2F, so each component maps to one
        // file name, e.g. com.example.clock/.ClockActivity becomes
        // com.example.clock%2F.ClockActivity.png.
        return new File(new File(context.getFilesDir(), CUSTOM_ICONS_DIR),
                Uri.encode(component.flattenToString()) + ".png");
    }

    public static void setCustomIcon(Context context, ComponentName component, Bitmap icon) {
        File file = customIconFile(context, component);
        // A write that fails is printed and swallowed, so the caller sees no error.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the component has no custom icon.
     */
    public static Bitmap getCustomIcon(Context context, ComponentName component) {
        File file = customIconFile(context, component);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void removeAllCustomIcons(Launcher launcher) {
        File[] files = new File(launcher.getFilesDir(), CUSTOM_ICONS_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
