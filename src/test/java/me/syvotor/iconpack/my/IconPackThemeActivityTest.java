/*
 * Checks IconPackThemeActivity, which is opened with the set-icon-pack action naming a pack
 * package and a display name. The tests expect it to list the installed apps that the pack gives
 * an existing drawable, offer the pack's wallpaper, and on apply store the name, set the wallpaper
 * and give a running launcher the pack's icons. TestSupport.installIconPack installs the sample
 * pack, and expected colors are read by drawable name from that package's resources through the
 * package manager.
 */
package me.syvotor.iconpack.my;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;
import static com.android.launcher3.TestSupport.CLOCK;
import static com.android.launcher3.TestSupport.ICON_PACK;
import static com.android.launcher3.TestSupport.MAIL;
import static com.android.launcher3.TestSupport.centerColor;
import static com.android.launcher3.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.TestSupport;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ys.nougattheme.nlauncher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackThemeActivityTest {

    private static IconPackThemeActivity openPack(String packageName) throws InterruptedException {
        // The package extra tells the activity where to read the pack from; the name extra is what
        // apply stores in the preferences.
        Intent intent = new Intent(com.android.launcher3.config.ProviderConfig.SET_ICONPACK_ACTION)
                .putExtra("icon_pack_package_name", packageName)
                .putExtra("iconPackName", "Sample");
        IconPackThemeActivity activity = Robolectric.buildActivity(IconPackThemeActivity.class, intent).setup().get();
        StickyGridHeadersGridView grid = activity.findViewById(R.id.asset_grid);
        // The asset grid gets its adapter only after the pack loads, so the helper polls for it.
        waitUntil(() -> grid.getAdapter() != null);
        return activity;
    }

    /**
     * Unwraps the sticky-header adapter so counts and positions cover only icon items.
     */
    private static StickyGridHeadersBaseAdapter items(IconPackThemeActivity activity) {
        StickyGridHeadersGridView grid = activity.findViewById(R.id.asset_grid);
        return ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void applyingAPackStoresItSetsItsWallpaperAndHandsTheLauncherItsIcons() throws Exception {
        TestSupport.installLaunchable(CLOCK);
        TestSupport.installLaunchable(MAIL);
        TestSupport.installIconPack();
        ActivityController<Launcher> launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = launcherController.get();
        IconPackThemeActivity activity = openPack(ICON_PACK);
        // Resources of the pack package, used to look up each expected drawable by name and type.
        Resources pack = activity.getPackageManager().getResourcesForApplication(ICON_PACK);

        // The mail app's appfilter line names a drawable that the pack lacks: it shows nothing.
        assertEquals(1, items(activity).getCount());
        ImageView cell = (ImageView) items(activity).getView(0, null, null);
        // The single cell must show the pack's "clock" drawable, matched by center color.
        assertEquals(centerColor(pack.getDrawable(pack.getIdentifier("clock", "drawable", ICON_PACK))),
                centerColor(cell.getDrawable()));
        CheckBox wallpaperBox = activity.findViewById(R.id.iconpack_theme_checkBox_wallpaper);
        // With a real pack the box starts both enabled and checked, so apply also sets the pack's
        // wallpaper.
        assertTrue(wallpaperBox.isEnabled() && wallpaperBox.isChecked());

        activity.findViewById(R.id.apply_theme_btn).performClick();
        // The display name is stored under "iconPackName" by the time the click returns.
        assertEquals("Sample", activity.getSharedPreferences("current_icon_pack", MODE_PRIVATE)
                .getString("iconPackName", null));
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        ImageView allApps = launcher.findViewById(R.id.all_apps_button);
        int packAllApps = centerColor(pack.getDrawable(pack.getIdentifier("all_apps_button", "drawable", ICON_PACK)));
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // Polls until the launcher's all-apps button shows the pack's drawable and a system
        // wallpaper bitmap has been set.
        waitUntil(() -> centerColor(allApps.getDrawable()) == packAllApps
                && shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // Once applying has finished, the launcher's progress wheel is hidden.
        assertEquals(View.GONE, launcher.findViewById(R.id.progress_wheel).getVisibility());
        // The wallpaper must come from the pack's app_default_wallpaper drawable, compared by
        // center color.
        assertEquals(centerColor(pack.getDrawable(pack.getIdentifier("app_default_wallpaper", "drawable", ICON_PACK))),
                centerColor(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        launcherController.pause().stop().destroy();
    }

    @Test
    public void aPackIconWithoutASizeOfItsOwnTakesTheLauncherIconSize() throws Exception {
        // An app the pack maps to an icon with no size of its own, which the test name makes the
        // case here.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.NotesActivity");
        TestSupport.installLaunchable(notes);
        TestSupport.installIconPack();
        IconPackThemeActivity activity = openPack(ICON_PACK);

        assertEquals(1, items(activity).getCount());
        // activity.map holds the bitmap built for each component, and its width must equal the
        // platform app_icon_size dimension in pixels.
        assertEquals(activity.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size),
                activity.map.get(notes).getWidth());
    }

    @Test
    public void aPackageThatIsNoIconPackGivesAnEmptyGridAndNoWallpaperBox() throws Exception {
        // Names a package that is not installed, so no pack can be read.
        IconPackThemeActivity activity = openPack("no.such.iconpack");

        assertEquals(0, items(activity).getCount());
        CheckBox wallpaperBox = activity.findViewById(R.id.iconpack_theme_checkBox_wallpaper);
        // The box is both unchecked and disabled, and hidden as INVISIBLE so that it still keeps
        // its place in the layout.
        assertFalse(wallpaperBox.isChecked() || wallpaperBox.isEnabled());
        assertEquals(View.INVISIBLE, wallpaperBox.getVisibility());
    }
}
