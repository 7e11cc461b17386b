/*
 * Drives the long-press icon edit flow under Robolectric with native graphics. The clock cell in
 * the launcher's app grid is long-pressed, the edit view's choose button starts
 * ChooseDefaultIconsActivity for a result, and the chosen bitmap is handed back to the launcher
 * through that result. Icons are compared by the color of their center pixel via
 * TestSupport.centerColor. Each test installs the clock as a launchable app first, so both the
 * grid and the chooser have it to show.
 */
package com.android.launcher3.iconedit;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.android.launcher3.TestSupport.CLOCK;
import static com.android.launcher3.TestSupport.centerColor;
import static com.android.launcher3.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.TestSupport;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import me.syvotor.iconpack.my.DefaultThemeActivity;
import me.syvotor.iconpack.my.GridItem;
import ys.nougattheme.nlauncher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconEditTest {

    /** Opens the Launcher's app grid and long-presses the clock app's cell. */
    private static View longPressClock(Launcher launcher) {
        // Only the grid's current child views are scanned, so the clock cell must already be laid
        // out; each cell's tag is expected to be its ShortcutInfo.
        GridView grid = launcher.findViewById(R.id.apps_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (CLOCK.equals(((ShortcutInfo) cell.getTag()).getTargetComponent())) {
                // The long-click listener is called directly, with the child index as both
                // position and id, instead of through touch events.
                grid.getOnItemLongClickListener().onItemLongClick(grid, cell, i, i);
                return cell;
            }
        }
        // Reached only when no laid-out cell targets the clock, which fails the calling test.
        throw new AssertionError("no clock cell");
    }

    private static ChooseDefaultIconsActivity openChooser(Intent intent) throws InterruptedException {
        // setup() takes the chooser through create, start and resume, but its grid gets an adapter
        // later, so the helper polls until one is set.
        ChooseDefaultIconsActivity chooser = Robolectric.buildActivity(ChooseDefaultIconsActivity.class, intent).setup().get();
        StickyGridHeadersGridView grid = chooser.findViewById(R.id.local_drawable_grid_view);
        waitUntil(() -> grid.getAdapter() != null);
        return chooser;
    }

    @Test
    public void anIconChosenThroughTheIconEditShowsUntilTheBuiltInThemeIsApplied() throws Exception {
        TestSupport.installLaunchable(CLOCK);
        // Started with the same "toallapp" extra that the all-apps shortcut carries, before the
        // clock cell is looked up among the app grid's children.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent().putExtra("toallapp", true)).setup().get();
        ShortcutInfo clock = (ShortcutInfo) longPressClock(launcher).getTag();
        // The clock's own icon color is kept so the test can recognise the icon coming back once
        // the built-in theme is applied.
        int ownColor = centerColor(clock.icon);

        launcher.findViewById(R.id.icon_edit_choose).performClick();
        // After the click the choose button is no longer in the launcher's views, so the edit view
        // is closed before the chooser runs.
        assertNull(launcher.findViewById(R.id.icon_edit_choose));
        // The same request intent is used both to build the chooser and to deliver its result back
        // to the launcher.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        ChooseDefaultIconsActivity chooser = openChooser(request.intent);
        StickyGridHeadersGridView grid = chooser.findViewById(R.id.local_drawable_grid_view);
        // The sticky-header wrapper can hold entries that are not GridItems at the start, so the
        // first real icon position is searched for.
        int position = 0;
        while (!(grid.getAdapter().getItem(position) instanceof GridItem)) {
            position++;
        }
        Bitmap chosen = ((GridItem) grid.getAdapter().getItem(position)).itemBitmap;
        // Clicking the item must finish the chooser with RESULT_OK and the very same Bitmap object
        // in the "data" extra.
        grid.performItemClick(null, position, position);
        assertEquals(RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertSame(chosen, result.getParcelableExtra("data"));

        // Delivering that result makes the launcher replace the clock's icon with the chosen
        // bitmap, as the center colors show.
        shadowOf(launcher).receiveResult(request.intent, RESULT_OK, result);
        assertEquals(centerColor(chosen), centerColor(clock.icon));

        // Applying the built-in theme resets custom icons off the calling thread, so the test
        // polls until the clock's own color returns.
        Robolectric.buildActivity(DefaultThemeActivity.class).setup().get()
                .findViewById(R.id.apply_theme_btn).performClick();
        waitUntil(() -> centerColor(clock.icon) == ownColor);
    }

    @Test
    public void theChooserListsTheBundledIconsThenOnePerLaunchableApp() throws Exception {
        TestSupport.installLaunchable(CLOCK);
        // A null intent opens the chooser with no launcher request behind it.
        ChooseDefaultIconsActivity chooser = openChooser(null);
        StickyGridHeadersGridView grid = chooser.findViewById(R.id.local_drawable_grid_view);
        // The wrapped adapter is unwrapped so that only icon items are counted, not the wrapper's
        // extra positions.
        StickyGridHeadersBaseAdapter items = ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
        // Counts every launchable activity the package manager reports, the installed clock
        // included.
        int apps = chooser.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).size();

        // There are 16 bundled icons in section 1, then one per launchable app in section 2. With
        // a single app that gives 17 items: positions 0 to 15 in section 1 and position 16 in
        // section 2.
        assertEquals(16 + apps, items.getCount());
        for (int i = 0; i < items.getCount(); i++) {
            GridItem item = (GridItem) items.getItem(i);
            assertEquals(i < 16 ? 1 : 2, item.getSection());
            assertNotNull(item.itemBitmap);
        }
    }

    @Test
    public void withoutAnItemOrAChosenIconNothingChanges() throws Exception {
        TestSupport.installLaunchable(CLOCK);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent().putExtra("toallapp", true)).setup().get();
        // A view whose tag is not an item must add nothing to the drag layer, so its child count
        // is compared before and after.
        int layers = launcher.getDragLayer().getChildCount();
        View plain = new View(launcher);
        plain.setTag("not an item");
        new IconEditManager(launcher).addIconEditView(plain);
        assertEquals(layers, launcher.getDragLayer().getChildCount());

        ShortcutInfo clock = (ShortcutInfo) longPressClock(launcher).getTag();
        Bitmap own = clock.icon;
        launcher.findViewById(R.id.icon_edit_choose).performClick();
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // A cancelled result with null data must leave the clock holding the same Bitmap object as
        // before.
        shadowOf(launcher).receiveResult(request, RESULT_CANCELED, null);
        assertSame(own, clock.icon);
    }
}
