/*
 * Drives the Launcher under Robolectric through its visible behaviour: the grid opened by the
 * "toallapp" extra and by the all-apps button, starting an app from a cell, swapping the
 * launcher's own icons, and the progress wheel. Several tests rely on the shadow package manager
 * and the shared LauncherAppState. One test checks that destroying the activity clears the
 * launcher from that shared state.
 */
package com.android.launcher3;

import static com.android.launcher3.TestSupport.CLOCK;
import static com.android.launcher3.TestSupport.centerColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ys.nougattheme.nlauncher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void startedWithToAllAppItShowsTheInstalledAppsAndATapStartsOne() throws Exception {
        // Installed before the activity is built, because loadApps queries the package manager
        // only once, in onCreate.
        TestSupport.installLaunchable(CLOCK);
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent().putExtra("toallapp", true)).setup().get();

        GridView grid = launcher.findViewById(R.id.apps_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        View cell = null;
        // Only cells the grid has laid out are children. Each carries its ShortcutInfo as a tag
        // from AppsAdapter, which is how the clock's cell is found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (CLOCK.equals(((ShortcutInfo) grid.getChildAt(i).getTag()).getTargetComponent())) {
                cell = grid.getChildAt(i);
                // Runs the grid's item click listener, which starts the stored intent; the shadow
                // activity records it instead of launching.
                grid.performItemClick(cell, i, i);
            }
        }
        // If the clock's cell was never laid out, cell stays null and this line fails the test.
        assertTrue(cell.isShown());
        assertEquals(CLOCK, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void theLauncherIconsTakeABitmapAndNullPutsBackTheirOwn() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ImageView allApps = launcher.findViewById(R.id.all_apps_button);
        // centerColor casts to BitmapDrawable, so the button's own drawable has to be a bitmap for
        // this comparison to work.
        int ownColor = centerColor(allApps.getDrawable());
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);

        launcher.changeAllappsIcon(icon);
        // setImageBitmap wraps the very bitmap passed in, which is why identity is checked here.
        assertSame(icon, ((BitmapDrawable) allApps.getDrawable()).getBitmap());
        launcher.changeAllappsIcon(null);
        assertEquals(ownColor, centerColor(allApps.getDrawable()));
    }

    @Test
    public void theProgressWheelShowsOnlyBetweenShowAndHide() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ProgressWheel wheel = launcher.findViewById(R.id.progress_wheel);
        // The wheel starts hidden, as the layout leaves it until showProgressWheel.
        assertEquals(View.GONE, wheel.getVisibility());

        launcher.showProgressWheel();
        assertTrue(wheel.isShown() && wheel.isSpinning());
        launcher.hideProgressWheel();
        assertEquals(View.GONE, wheel.getVisibility());
    }

    @Test
    public void theAllAppsButtonOpensTheGridBackClosesItAndDestroyUnregistersTheLauncher() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        GridView grid = launcher.findViewById(R.id.apps_grid);
        assertFalse(grid.isShown());
        // After setup, onCreate has registered this activity in the shared state.
        assertSame(launcher, LauncherAppState.getInstance().getLauncher());

        launcher.findViewById(R.id.all_apps_button).performClick();
        assertTrue(grid.isShown());
        launcher.onBackPressed();
        assertFalse(grid.isShown());

        // The full shutdown runs onDestroy, which clears the shared reference because it still
        // points to this launcher.
        controller.pause().stop().destroy();
        assertNull(LauncherAppState.getInstance().getLauncher());
    }
}
