/*
 * Checks DefaultThemeActivity, which shows the built-in theme's icons. On apply it clears the
 * stored icon-pack name, finishes with RESULT_OK and, when a launcher is running, restores the
 * launcher's own icons and sets the bundled wallpaper. The "current_icon_pack" preferences under
 * the key "iconPackName" carry the pack choice, and openBuiltInTheme seeds a name so its removal
 * can be seen. Grid loading and the launcher's icon updates complete after the call that starts
 * them, so the tests poll with waitUntil.
 */
package me.syvotor.iconpack.my;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;
import static com.android.launcher3.TestSupport.CLOCK;
import static com.android.launcher3.TestSupport.centerColor;
import static com.android.launcher3.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.TestSupport;
import com.android.launcher3.iconedit.ChooseDefaultIconsActivity;
import com.android.launcher3.theme.ThemeHelper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;

import ys.nougattheme.nlauncher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultThemeActivityTest {

    private static DefaultThemeActivity openBuiltInTheme() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the activity created next already sees the pack name.
        app.getSharedPreferences("current_icon_pack", MODE_PRIVATE).edit()
                .putString("iconPackName", "Sample").commit();
        DefaultThemeActivity activity = Robolectric.buildActivity(DefaultThemeActivity.class).setup().get();
        StickyGridHeadersGridView grid = activity.findViewById(R.id.asset_grid);
        // The asset grid gets its adapter only after the theme's icons load, so the helper polls
        // for it.
        waitUntil(() -> grid.getAdapter() != null);
        return activity;
    }

    private static Bitmap solid(int color) {
        // An 8x8 bitmap of one color makes centerColor return exactly that color, which keeps the
        // bitmaps easy to tell apart.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void applyingTheBuiltInThemeUndoesAPackAndCustomIcons() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.installLaunchable(CLOCK);
        // The custom clock icon is stored before the launcher starts, so the launcher's grid loads
        // it as magenta.
        ThemeHelper.setCustomIcon(app, CLOCK, solid(Color.MAGENTA));
        ActivityController<Launcher> launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = launcherController.get();
        // The all-apps button and four more launcher icons are set to cyan, so their return to the
        // bundled drawables can be observed.
        launcher.changeAllappsIcon(solid(Color.CYAN));
        launcher.changeMLauncherSomeIcons(solid(Color.CYAN), solid(Color.CYAN), solid(Color.CYAN), solid(Color.CYAN));
        GridView apps = launcher.findViewById(R.id.apps_grid);
        ShortcutInfo clock = null;
        // Scans adapter items rather than laid-out child views, so the clock is found even if its
        // cell is off screen; if it is missing, clock stays null and the next check fails.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            ShortcutInfo info = (ShortcutInfo) apps.getAdapter().getItem(i);
            if (CLOCK.equals(info.getTargetComponent())) {
                clock = info;
            }
        }
        assertEquals(Color.MAGENTA, centerColor(clock.icon));

        DefaultThemeActivity activity = openBuiltInTheme();
        StickyGridHeadersGridView grid = activity.findViewById(R.id.asset_grid);
        StickyGridHeadersBaseAdapter items = ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
        HashSet<Integer> colors = new HashSet<>();
        for (int i = 0; i < items.getCount(); i++) {
            // Each cell's view is an ImageView, so 16 distinct center colors means at least 16
            // different bundled icons are shown.
            colors.add(centerColor(((ImageView) items.getView(i, null, null)).getDrawable()));
        }
        assertEquals(16, colors.size());

        activity.findViewById(R.id.apply_theme_btn).performClick();
        // The pack name is already gone when the click returns, while the launcher's changes are
        // awaited below.
        assertFalse(activity.getSharedPreferences("current_icon_pack", MODE_PRIVATE).contains("iconPackName"));
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        ImageView allApps = launcher.findViewById(R.id.all_apps_button);
        ImageView lucky = launcher.findViewById(R.id.launcher_lucky);
        // Expected colors come from the app's own drawables and from the clock's activity icon
        // converted with the chooser's drawableToBitmap.
        int ownAllApps = centerColor(app.getDrawable(R.drawable.all_apps_button));
        int ownLucky = centerColor(app.getDrawable(R.drawable.launcher_lucky));
        int ownClock = centerColor(ChooseDefaultIconsActivity.drawableToBitmap(
                app.getPackageManager().getActivityIcon(CLOCK)));
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        ShortcutInfo clockInfo = clock;
        // Waits until the all-apps button, the lucky button and the clock icon show their own
        // colors again and the wallpaper is set from R.mipmap.wallpaper.
        waitUntil(() -> centerColor(allApps.getDrawable()) == ownAllApps
                && centerColor(lucky.getDrawable()) == ownLucky
                && centerColor(clockInfo.icon) == ownClock
                && wallpaperManager.hasResourceWallpaper(R.mipmap.wallpaper));
        // Takes the launcher this test started through pause, stop and destroy.
        launcherController.pause().stop().destroy();
    }

    @Test
    public void withoutTheWallpaperBoxOrALauncherOnlyThePreferenceChanges() throws Exception {
        DefaultThemeActivity activity = openBuiltInTheme();
        // The wallpaper box is enabled for the built-in theme; unchecking it asks the apply step
        // to leave the wallpaper alone.
        CheckBox wallpaperBox = activity.findViewById(R.id.iconpack_theme_checkBox_wallpaper);
        assertTrue(wallpaperBox.isEnabled());
        wallpaperBox.setChecked(false);

        activity.findViewById(R.id.apply_theme_btn).performClick();
        // Polls until the activity finishes rather than checking immediately after the click.
        waitUntil(activity::isFinishing);
        SharedPreferences preferences = activity.getSharedPreferences("current_icon_pack", MODE_PRIVATE);
        assertFalse(preferences.contains("iconPackName"));
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        Thread.sleep(300); // time enough for a wallpaper thread, had one started
        // With the box unchecked and no launcher running, removing the preference is the only
        // visible effect; the bundled wallpaper is never set.
        assertFalse(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.mipmap.wallpaper));
    }
}
