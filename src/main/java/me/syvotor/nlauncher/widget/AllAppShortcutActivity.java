/*
 * Answers a create-shortcut request with a shortcut that opens Launcher carrying a "toallapp"
 * flag. If the favorites provider already holds a row with the same icon resource, it shows a
 * toast and cancels instead. onCreate runs allAppShortcutExists first, and both use the same
 * drawable, so the check can match shortcuts this activity created.
 */
package me.syvotor.nlauncher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.launcher3.Launcher;

import ys.nougattheme.nlauncher.R;

public class AllAppShortcutActivity extends Activity {

	private static final String TAG = AllAppShortcutActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getAction();
		// For any other action both branches are skipped, no result is set, and the activity still
		// finishes.
		if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
			if (allAppShortcutExists(AllAppShortcutActivity.this)) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.all_app_button_exist),
						Toast.LENGTH_SHORT).show();
				setResult(Activity.RESULT_CANCELED);
			} else {
				Intent shortcutIntent = new Intent();
				ShortcutIconResource iconResource = ShortcutIconResource
						.fromContext(AllAppShortcutActivity.this,
                                com.facebook.ads.R.drawable.abc_textfield_search_default_mtrl_alpha);

                Intent allAppIntent = new Intent(Intent.ACTION_MAIN);
                allAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The true boolean extra is packed into the stored shortcut and reaches Launcher
                // whenever the shortcut is tapped.
                allAppIntent.setClass(this, Launcher.class);
                allAppIntent.putExtra("toallapp", true);

				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						getString(R.string.workspace_launcher_allapp));
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, allAppIntent);
				setResult(RESULT_OK, shortcutIntent);
			}
		}
		// Runs on every path, so the activity never shows a screen of its own.
		finish();
	}

	// Looks up the launcher's favorites for an entry using the all-apps button icon
	public static boolean allAppShortcutExists(Context context) {
		String url = "content://ys.nougattheme.nlauncher.settings/favorites?notify=false";
		try {
			Uri uri = Uri.parse(url);
			// This is the same drawable that onCreate stores, so a shortcut made earlier yields
			// this resource name and matches the query.
			String iconRes = ShortcutIconResource.fromContext(context,
					com.facebook.ads.R.drawable.abc_textfield_search_default_mtrl_alpha).resourceName;
			Cursor cursor = context.getContentResolver().query(uri, null,
					" iconResource= ? ", new String[] { iconRes }, null);
			// A null cursor counts as no shortcut, and any exception from parsing or querying also
			// yields false.
			if (cursor != null) {
				try {
					if (cursor.moveToNext()) {
						return true;
					}
				} finally {
					cursor.close();
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

}
