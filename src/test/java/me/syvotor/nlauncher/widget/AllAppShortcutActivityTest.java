/*
 * Checks AllAppShortcutActivity, which answers a create-shortcut request with a shortcut that
 * opens the launcher on its all-apps view. It refuses a second one with a toast once such a
 * shortcut is in the launcher's favorites, and finishes without a result for ACTION_MAIN. Results
 * are read from the Robolectric shadow of the finished activity.
 */
package me.syvotor.nlauncher.widget;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.launcher3.config.ProviderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ys.nougattheme.nlauncher.R;

@RunWith(RobolectricTestRunner.class)
public class AllAppShortcutActivityTest {

    private static Activity run(String action) {
        // setup() runs the whole start-up lifecycle, during which the activity handles the action
        // and sets its result.
        return Robolectric.buildActivity(AllAppShortcutActivity.class, new Intent(action)).setup().get();
    }

    @Test
    public void createShortcutAnswersWithAnAllAppsShortcutToTheLauncher() {
        Activity activity = run(Intent.ACTION_CREATE_SHORTCUT);

        assertTrue(activity.isFinishing());
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(activity.getString(R.string.workspace_launcher_allapp),
                result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The icon is given as a resource reference, not a bitmap.
        assertNotNull(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ProviderConfig.LAUNCHER_CN, shortcut.getComponent());
        // The shortcut pairs LAUNCHER_CN with a true "toallapp" extra, the same component
        // ProviderConfig.isAllAppInfo looks for.
        assertTrue(shortcut.getBooleanExtra("toallapp", false));
    }

    @Test
    public void theAllAppsShortcutInTheFavoritesCancelsASecondWithAToast() {
        Context app = RuntimeEnvironment.getApplication();
        Intent first = shadowOf(run(Intent.ACTION_CREATE_SHORTCUT)).getResultIntent();
        // Builds the favorites row by hand from the first result's title and icon resource name,
        // with item type 1, as a stored shortcut.
        ContentValues values = new ContentValues();
        values.put("title", first.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        values.put("itemType", 1);
        values.put("iconResource", ((Intent.ShortcutIconResource) first
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
        assertNotNull(app.getContentResolver().insert(
                Uri.parse("content://" + ProviderConfig.AUTHORITY + "/favorites"), values));

        Activity activity = run(Intent.ACTION_CREATE_SHORTCUT);
        assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The toast text must be the all_app_button_exist string, along with the cancelled result.
        assertEquals(app.getString(R.string.all_app_button_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherActionFinishesWithNoResult() {
        Activity activity = run(Intent.ACTION_MAIN);

        assertTrue(activity.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());
        // No result intent is set, and the result code stays RESULT_CANCELED.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
