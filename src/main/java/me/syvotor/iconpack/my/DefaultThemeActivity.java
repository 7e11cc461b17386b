/*
 * Shows a grid of built-in theme entries and applies the default theme when the user taps apply.
 * onCreate wires the views, then a single worker thread fills mGridList through parserItems and
 * hands back to the UI thread to build the adapter, stop the progress wheel and enable the
 * wallpaper option. Applying saves the icon pack choice to shared preferences, clears the
 * launcher's icon cache and custom icons on a background thread, then has the running Launcher
 * refresh its icons and broadcast a theme change on its UI thread. It optionally sets the bundled
 * wallpaper on another thread, then returns RESULT_OK and closes without waiting for either
 * thread.
 */
package me.syvotor.iconpack.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.android.launcher3.theme.ThemeHelper;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ys.nougattheme.nlauncher.R;

public class DefaultThemeActivity extends Activity {
    private static final String TAG = "DefaultThemeActivity";
    /**
     * Written only by parserItems on the worker thread, then handed to the adapter on the UI
     * thread.
     */
    private List<GridItem> mGridList = new ArrayList<>();

    private TextView iconPackPackageName;
    private RelativeLayout titleBackRel;
    private StickyGridHeadersGridView mGridView;
    private DefaultThemeGridAdapter mAdapter;
    private PackageManager mPackageManager;
    private String iconPackName;
    /**
     * A single thread, so queued tasks run one at a time in the order they are submitted.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private CheckBox iconCheckBox, wallpaperCheckBox;

    private Drawable wallpaperDrawable = null;

    private HashMap<ComponentName, Bitmap> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the application context with LauncherAppState before the apply handler later
        // calls getInstance on it.
        LauncherAppState.setApplicationContext(getApplicationContext());
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.icon_pack_theme_activity_main);
        titleBackRel = (RelativeLayout) findViewById(R.id.select_icon_pack_back);
        iconPackPackageName = (TextView) findViewById(R.id.icon_pack_package_name);
        titleBackRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence this version check and the
        // TargetApi mark on setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        iconPackPackageName.setText(R.string.select_neizhi_theme);
        mPackageManager = getPackageManager();

        mGridView = (StickyGridHeadersGridView) findViewById(R.id.asset_grid);
        mGridView.setStickyHeaderIsTranscluent(true);
        mGridView.setAreHeadersSticky(false);

        iconCheckBox = (CheckBox) findViewById(R.id.iconpack_theme_checkBox_icon);
        wallpaperCheckBox = (CheckBox) findViewById(R.id.iconpack_theme_checkBox_wallpaper);
        // Both options start checked and disabled. The wallpaper box is enabled once loading
        // finishes, while the icon box is never re-enabled here, and the apply handler does not
        // read it.
        iconCheckBox.setChecked(true);
        wallpaperCheckBox.setChecked(true);
        iconCheckBox.setEnabled(false);
        wallpaperCheckBox.setEnabled(false);
        wallpaperCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // The wheel keeps spinning until the worker's UI-thread callback stops it.
        final ProgressWheel wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        wheel.setBarColor(Color.GREEN);
        wheel.spin();

        // parserItems fills mGridList on the worker thread. The adapter is built only afterwards
        // on the UI thread, so the list is never read while it is still being filled.
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                parserItems();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        mAdapter = new DefaultThemeGridAdapter(DefaultThemeActivity.this, mGridList, mGridView);
                        mGridView.setAdapter(mAdapter);
                        mGridView.setBackground(wallpaperDrawable);
                        wallpaperCheckBox.setEnabled(true);
                        wallpaperCheckBox.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        Button applyBtn = (Button) findViewById(R.id.apply_theme_btn);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously on the UI thread, so the value is stored before the
                // refresh thread below starts.
                final SharedPreferences sp = DefaultThemeActivity.this.getSharedPreferences("current_icon_pack", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("iconPackName", iconPackName);
                editor.commit();
                // Cache clearing runs off the UI thread. The view changes are posted back through
                // app.runOnUiThread because the launcher's views must be touched on its own UI
                // thread.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        Launcher app = LauncherAppState.getInstance().getLauncher();
                        // With no Launcher registered, nothing is cleared or refreshed, though the
                        // preference above is still saved.
                        if (app != null) {
                            LauncherAppState.getInstance().getIconCache().removeAll();
                            ThemeHelper.removeAllCustomIcons(app);
                            app.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    app.changeAllappsIcon(null);
                                    app.changeMLauncherSomeIcons(null, null, null, null);
                                    // Sent after both icon refresh calls, on the launcher's UI
                                    // thread.
                                    app.sendBroadcast(new Intent("me.syvotor.nlauncher.ACTION_THEME_CHANGED"));
                                }
                            });
                        }
                    }
                };
                new Thread(run).start();
                // The box is read on the UI thread at click time, so unchecking it before tapping
                // apply skips the wallpaper change.
                if (wallpaperCheckBox.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // setResource reads the packaged image and can throw an IOException.
                            // Any exception is printed and dropped, and by then the activity has
                            // usually finished, so the user gets no feedback.
                            try {
                                WallpaperManager wallpaperManager = WallpaperManager
                                        .getInstance(DefaultThemeActivity.this);
                                wallpaperManager.setResource(R.mipmap.wallpaper);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                // The result is sent without waiting for either thread; both keep running after
                // finish.
                setResult(Activity.RESULT_OK , new Intent());
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the worker thread once its queued work is done.
        mImageThreadPool.shutdown();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Appends 16 entries in a fixed order. Each entry gets a theme-style name, the shared category
     * "aa" and a string resource id. The list is not cleared first, so a second call would add
     * another 16 duplicates.
     */
    public void parserItems() {
                // item is reassigned to a new GridItem after each add, so the list holds 16
                // distinct objects.
                GridItem item = new GridItem("dial_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_unknown_issue);
                mGridList.add(item);
                item = new GridItem("mms_theme", "aa");
                item.setResId(com.google.android.gms.R.string.debug_menu_troubleshooting);
                mGridList.add(item);
                item = new GridItem("browser_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_enable_button);
                mGridList.add(item);
                item = new GridItem("calculator_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_enable_text);
                mGridList.add(item);
                item = new GridItem("calendar_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_enable_title);
                mGridList.add(item);
                item = new GridItem("camera_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_install_button);
                mGridList.add(item);
                item = new GridItem("chrome_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_install_text);
                mGridList.add(item);
                item = new GridItem("contacts_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_install_title);
                mGridList.add(item);
                item = new GridItem("deskclock_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_notification_ticker);
                mGridList.add(item);
                item = new GridItem("downloads_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_unsupported_text);
                mGridList.add(item);
                item = new GridItem("email_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_update_button);
                mGridList.add(item);
                item = new GridItem("gallery_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_update_title);
                mGridList.add(item);
                item = new GridItem("gmail_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_updating_text);
                mGridList.add(item);
                item = new GridItem("googleplay_theme", "aa");
                item.setResId(com.google.android.gms.R.string.create_calendar_message);
                mGridList.add(item);
                item = new GridItem("filemanager_theme", "aa");
                item.setResId(com.google.android.gms.R.string.common_google_play_services_update_text);
                mGridList.add(item);
                item = new GridItem("settings_theme", "aa");
                item.setResId(com.google.android.gms.R.string.store_picture_message);
                mGridList.add(item);

    }

    /**
     * Renders a drawable at its intrinsic size. The width and height must be positive, since
     * Bitmap.createBitmap throws for zero or negative sizes, and drawables without an intrinsic
     * size report -1. A 48x48 opaque drawable gets RGB_565 at 2 bytes per pixel (4608 bytes), and
     * a translucent one gets ARGB_8888 at 4 bytes per pixel (9216 bytes).
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(
                        width,
                        height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // A Drawable draws within its bounds, so these bounds make it fill the whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
