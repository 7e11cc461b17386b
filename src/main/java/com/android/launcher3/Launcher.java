/*
 * Builds the home screen in onCreate. It registers itself with the shared LauncherAppState, takes
 * the shared IconCache, lists every activity that answers ACTION_MAIN with CATEGORY_LAUNCHER into
 * mApps, and binds that list to the grid through AppsAdapter. Icons flow from IconCache into each
 * ShortcutInfo and from there into the cells, and reloadIcons repeats that pull and redraws. A
 * long press remembers the item and opens the icon edit, and the chosen bitmap returns through
 * onActivityResult, where it is saved per component and the cache is emptied before the reload.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.iconedit.IconEditManager;
import com.android.launcher3.iconedit.IconEditView;
import com.android.launcher3.theme.ThemeHelper;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.test.sdk_3x.Bin;

import java.util.ArrayList;

import me.syvotor.iconpack.my.DefaultThemeActivity;
import ys.nougattheme.nlauncher.R;

/**
 * The home screen: a bar with the all-apps button and the launcher's own icons, and a grid of the
 * installed apps that the all-apps button, or an intent with "toallapp", shows.
 */
public class Launcher extends Activity {

    static final String ACTION_THEME_CHANGED = "me.syvotor.nlauncher.ACTION_THEME_CHANGED";

    private FrameLayout mDragLayer;
    private GridView mAppsGrid;
    private ImageView mAllAppsButton;
    private ImageView mSettingsIcon;
    private ImageView mThemesIcon;
    private ImageView mLuckyIcon;
    private ImageView mAppPickIcon;
    private ProgressWheel mProgressWheel;

    /**
     * Apps in query order. Grid positions index straight into this list, so the adapter and both
     * click listeners read the same entry for a position.
     */
    private final ArrayList<ShortcutInfo> mApps = new ArrayList<>();
    private BaseAdapter mAppsAdapter;
    private IconCache mIconCache;
    private IconEditManager mIconEditManager;
    /**
     * The item whose icon the icon edit is changing.
     */
    private ShortcutInfo mIconEditInfo;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it reacts only while this activity
     * exists.
     */
    private final BroadcastReceiver mThemeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadIcons();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getInstance. A different application context drops the shared instance,
        // so the other order could leave this activity registered with a state object and icon
        // cache that are thrown away right after.
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();
        app.setLauncher(this);
        mIconCache = app.getIconCache();
        mIconEditManager = new IconEditManager(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.launcher);
        mDragLayer = (FrameLayout) findViewById(R.id.drag_layer);
        mAppsGrid = (GridView) findViewById(R.id.apps_grid);
        mAllAppsButton = (ImageView) findViewById(R.id.all_apps_button);
        mSettingsIcon = (ImageView) findViewById(R.id.launcher_settings);
        mThemesIcon = (ImageView) findViewById(R.id.launcher_themes);
        mLuckyIcon = (ImageView) findViewById(R.id.launcher_lucky);
        mAppPickIcon = (ImageView) findViewById(R.id.launcher_apppick);
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        // The list is filled before the adapter is built and set, so the grid's first layout
        // already sees every app.
        loadApps();
        mAppsAdapter = new AppsAdapter();
        mAppsGrid.setAdapter(mAppsAdapter);
        mAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(mApps.get(position).intent);
            }
        });
        mAppsGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered here because the chosen icon arrives later, in onActivityResult,
                // without any position.
                mIconEditInfo = mApps.get(position);
                mIconEditManager.addIconEditView(view);
                return true;
            }
        });
        mAllAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppsGrid.setVisibility(View.VISIBLE);
            }
        });
        mThemesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Launcher.this, DefaultThemeActivity.class));
            }
        });

        // Registered only after the adapter exists, since reloadIcons calls notifyDataSetChanged
        // on it.
        registerReceiver(mThemeChangedReceiver, new IntentFilter(ACTION_THEME_CHANGED));
        Bin.init(this);
        showAllAppsIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showAllAppsIfAsked(intent);
    }

    /**
     * Only ever shows the grid; a missing or false "toallapp" extra leaves its visibility as it
     * is.
     */
    private void showAllAppsIfAsked(Intent intent) {
        if (intent != null && intent.getBooleanExtra("toallapp", false)) {
            mAppsGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back closes the app grid; the home screen itself stays.
     */
    @Override
    public void onBackPressed() {
        mAppsGrid.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request, with a success result and a remembered item, changes
        // anything; a cancelled chooser leaves the icons as they were.
        if (requestCode == IconEditView.REQUEST_CHOOSE_ICON && resultCode == RESULT_OK
                && mIconEditInfo != null) {
            // The bitmap from the result's "data" extra is stored as a PNG keyed by the item's
            // component, so it outlives this activity.
            ThemeHelper.setCustomIcon(this, mIconEditInfo.getTargetComponent(),
                    (Bitmap) data.getParcelableExtra("data"));
            // Emptying the cache first is what makes the new icon appear: reloadIcons reads
            // through the cache, which would otherwise hand back the bitmap it stored earlier for
            // this component.
            mIconCache.removeAll();
            reloadIcons();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mThemeChangedReceiver);
        LauncherAppState app = LauncherAppState.getInstance();
        // Clears the shared reference only if it still points here, so a newer Launcher that has
        // already registered itself is not dropped.
        if (app.getLauncher() == this) {
            app.setLauncher(null);
        }
        super.onDestroy();
    }

    public FrameLayout getDragLayer() {
        return mDragLayer;
    }

    public void showProgressWheel() {
        mProgressWheel.setVisibility(View.VISIBLE);
        mProgressWheel.spin();
    }

    public void hideProgressWheel() {
        mProgressWheel.stopSpinning();
        mProgressWheel.setVisibility(View.GONE);
    }

    /**
     * A null icon puts back the launcher's own.
     */
    public void changeAllappsIcon(Bitmap icon) {
        setIcon(mAllAppsButton, icon, R.drawable.all_apps_button);
    }

    public void changeMLauncherSomeIcons(Bitmap settings, Bitmap themes, Bitmap lucky, Bitmap appPick) {
        setIcon(mSettingsIcon, settings, R.drawable.launcher_settings);
        setIcon(mThemesIcon, themes, R.drawable.launcher_themes);
        setIcon(mLuckyIcon, lucky, R.drawable.launcher_lucky);
        setIcon(mAppPickIcon, appPick, R.drawable.launcher_apppick);
    }

    /**
     * A null bitmap falls back to the given drawable resource; for example,
     * changeAllappsIcon(null) restores all_apps_button.
     */
    private static void setIcon(ImageView view, Bitmap icon, int defaultResId) {
        if (icon != null) {
            view.setImageBitmap(icon);
        } else {
            view.setImageResource(defaultResId);
        }
    }

    private void loadApps() {
        PackageManager pm = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(mainIntent, 0)) {
            ShortcutInfo info = new ShortcutInfo();
            info.title = resolveInfo.loadLabel(pm);
            // Each item gets its own copy of the query intent, so setting the component and flags
            // leaves mainIntent untouched for the next item.
            info.intent = new Intent(mainIntent);
            info.intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name));
            info.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The icon goes through the cache, so a custom icon saved in an earlier run is already
            // shown at first load.
            info.icon = mIconCache.getIcon(info.getTargetComponent());
            mApps.add(info);
        }
    }

    private void reloadIcons() {
        for (ShortcutInfo info : mApps) {
            info.icon = mIconCache.getIcon(info.getTargetComponent());
        }
        // Bitmaps are replaced in place on the same ShortcutInfo objects, so the grid needs only a
        // redraw, not a new list.
        mAppsAdapter.notifyDataSetChanged();
    }

    /**
     * A cell per app: its icon over its label, tagged with its ShortcutInfo.
     */
    private class AppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(Launcher.this);
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                // Raw pixels: 16 above and below the icon and label, whatever the screen density.
                view.setPadding(0, 16, 0, 16);
            }
            ShortcutInfo info = mApps.get(position);
            // The icon is drawn at the platform's app icon size whatever its own size; for
            // example, a 192 px custom bitmap is scaled into a 48 px square where the icon size is
            // 48.
            int size = LauncherAppState.getInstance().getInvariantDeviceProfile().iconBitmapSize;
            Drawable icon = new BitmapDrawable(getResources(), info.icon);
            icon.setBounds(0, 0, size, size);
            // setCompoundDrawables uses the bounds set just above. The icon goes in the top slot,
            // so it sits over the label.
            view.setCompoundDrawables(null, icon, null, null);
            view.setText(info.title);
            view.setTag(info);
            return view;
        }
    }
}
