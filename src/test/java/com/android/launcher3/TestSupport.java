package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: apps and the sample icon pack (stubs/iconpack) installed into
 * Robolectric's package manager, a wait for the screens' worker threads, and a picture's colour.
 */
public final class TestSupport {

    public static final String ICON_PACK = "sample.iconpack";
    /** Listed in the sample pack's appfilter with its drawable "clock". */
    public static final ComponentName CLOCK = new ComponentName("com.example.clock", "com.example.clock.ClockActivity");
    /** Listed in the sample pack's appfilter with a drawable that the pack lacks. */
    public static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.MailActivity");

    public static void installLaunchable(ComponentName component) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher queries for MAIN with LAUNCHER, so the activity needs that filter to be
        // listed.
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * Installs target/iconpack.apk, which the build makes from stubs/iconpack, with its resources.
     */
    public static void installIconPack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // AssetManager's constructor and addAssetPath are reached by reflection to load the apk's
        // resources.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class)
                .invoke(assets, new File("target/iconpack.apk").getAbsolutePath());
        Resources base = app.getResources();
        // Registered under the pack's package name, so getResourcesForApplication for that name
        // returns these resources.
        ShadowPackageManager.resources.put(ICON_PACK,
                new Resources(assets, base.getDisplayMetrics(), base.getConfiguration()));
        PackageInfo info = new PackageInfo();
        info.packageName = ICON_PACK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = ICON_PACK;
        // Installing the package makes the pack known to the package manager, so the lookup does
        // not throw NameNotFoundException.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Runs the main looper until the condition holds, while the screens' worker threads go on.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 10 second limit on wall time, after which the wait fails with an assertion.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs posted main-thread work each round, since worker threads hand their results to
            // it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A short sleep gives the worker threads time between checks.
            Thread.sleep(10);
        }
    }

    /**
     * The colour at the middle of a picture; the placeholder pictures are one solid colour each.
     */
    public static int centerColor(Drawable drawable) {
        return centerColor(((BitmapDrawable) drawable).getBitmap());
    }

    public static int centerColor(Bitmap bitmap) {
        // Integer halves, e.g. the pixel at 4,4 of an 8 by 8 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
