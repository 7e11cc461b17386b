/*
 * Shows a grid of candidate icons and returns the one the user taps as a Bitmap result to the
 * activity that started it. onCreate builds the screen by hand and then calls setupView, which
 * starts a spinner and hands loading to a single background thread. That thread fills
 * mDefaultBitmapList through getAppBitmapList, then posts back to the UI thread to stop the
 * spinner and attach the adapter, so the grid shows no items until loading ends. Tapping an item
 * sets RESULT_OK with the bitmap in the "data" extra, or RESULT_CANCELED when the bitmap is null,
 * and closes the screen.
 */
package com.android.launcher3.iconedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.syvotor.iconpack.my.GridItem;

import ys.nougattheme.nlauncher.R;

public class ChooseDefaultIconsActivity extends Activity {
    /**
     * A single worker thread, so loading jobs run one at a time and off the UI thread.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private DefaultIconsAdapter mAdapter;
    private List<GridItem> mDefaultBitmapList;
    private StickyGridHeadersGridView mDefaultBitmapGridView;
    private RelativeLayout titleBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android does not accept window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        // A plain view sized to the system status bar height sits above the inflated layout and
        // paints the status bar color.
        View statusBar = new View(this);
        statusBar.setBackgroundColor(getResources().getColor(R.color.status_bar_color));
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ChooseDefaultIconsActivity.getStatusBarHeight(this));
        statusBar.setLayoutParams(lp);
        parent.addView(statusBar);
        View content = LayoutInflater.from(this).inflate(R.layout.icon_edit_pick_default_icons, null);
        parent.addView(content);
        setContentView(parent);

        titleBack = (RelativeLayout) findViewById(R.id.icon_change_title);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // From API 19 the status bar is made translucent, so the window draws beneath it and the
        // spacer's color shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        // Runs last so that the grid and progress wheel it looks up by id already exist in the
        // content view.
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the worker thread once its queued work is done.
        mImageThreadPool.shutdown();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when it
     * is missing, so the height falls back to 0 and the spacer collapses. For example, a 24dp
     * dimension on a screen with density 3.0 gives 72 pixels.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setupView() {

        mDefaultBitmapList = new ArrayList<GridItem>();
        mDefaultBitmapGridView = (StickyGridHeadersGridView) findViewById(R.id.local_drawable_grid_view);
        // Headers are drawn translucent and scroll with the grid instead of pinning at the top.
        mDefaultBitmapGridView.setStickyHeaderIsTranscluent(true);
        mDefaultBitmapGridView.setAreHeadersSticky(false);
        final ProgressWheel wheel = (ProgressWheel) findViewById(R.id.default_progress_wheel);
        wheel.setBarColor(Color.GREEN);
        wheel.spin();
        // Loading runs on the worker thread. The nested runnable switches back to the UI thread
        // because views may only be touched there.
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getAppBitmapList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        // The adapter is built only after the list is complete, so the worker
                        // thread and the UI thread never use the list at the same time.
                        mAdapter = new DefaultIconsAdapter(ChooseDefaultIconsActivity.this,
                                mDefaultBitmapList, mDefaultBitmapGridView);
                        mDefaultBitmapGridView.setAdapter(mAdapter);
                    }
                });
            }
        });

        // mAdapter stays null until loading finishes, but nothing can be clicked before then
        // because the grid has no adapter yet.
        mDefaultBitmapGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem item = (GridItem) (mAdapter.getItem(position));
                Bitmap bitmap = item.itemBitmap;
                Intent intent = new Intent();
                // BitmapFactory.decodeResource returns null when a resource can't be decoded. Such
                // an item yields RESULT_CANCELED with an empty intent instead of a result bitmap.
                if (bitmap != null) {
                    intent.putExtra("data", bitmap);
                    ChooseDefaultIconsActivity.this.setResult(RESULT_OK, intent);
                } else {
                    ChooseDefaultIconsActivity.this.setResult(RESULT_CANCELED, intent);
                }
                finish();
            }
        });
    }

    /**
     * Runs on the worker thread and appends to the shared list instead of replacing it, so a
     * second call would duplicate every entry. Section 1 gets sixteen fixed resource bitmaps under
     * one category title. Section 2 gets the icon of every launchable activity under a second
     * title, in label order.
     */
    public List<GridItem> getAppBitmapList() {
        final String category = getResources().getString(R.string.desktop_edit_default_marshmallow);
        final int section = 1;
        // Each decode may yield null. The item is still added, and tapping it returns a cancelled
        // result.
        final Bitmap browserBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_enable_button);
        final Bitmap calculatorBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_enable_text);
        final Bitmap cameraBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_install_button);
        final Bitmap calendarBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_enable_title);
        final Bitmap chromeBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_install_text);
        final Bitmap contactsBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_install_title);
        final Bitmap deskclockBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_notification_ticker);
        final Bitmap dialBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_unknown_issue);
        final Bitmap downloadBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_unsupported_text);
        final Bitmap emailBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_update_button);
        final Bitmap filemanagerBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_update_text);
        final Bitmap galleryBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_update_title);
        final Bitmap gmailBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.common_google_play_services_updating_text);
        final Bitmap googleplayBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.create_calendar_message);
        final Bitmap mmsBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.debug_menu_troubleshooting);
        final Bitmap settingsBit = BitmapFactory.decodeResource(getResources(), com.google.android.gms.R.string.store_picture_message);


        GridItem browserItem = new GridItem(browserBit, category, section);
        GridItem calculatorItem = new GridItem(calculatorBit, category, section);
        GridItem cameraItem = new GridItem(cameraBit, category, section);
        GridItem calendarItem = new GridItem(calendarBit, category, section);
        GridItem chromeItem = new GridItem(chromeBit, category, section);
        GridItem contactsItem = new GridItem(contactsBit, category, section);
        GridItem deskclockItem = new GridItem(deskclockBit, category, section);
        GridItem dialItem = new GridItem(dialBit, category, section);
        GridItem downloadItem = new GridItem(downloadBit, category, section);
        GridItem emailItem = new GridItem(emailBit, category, section);
        GridItem filemanagerItem = new GridItem(filemanagerBit, category, section);
        GridItem galleryItem = new GridItem(galleryBit, category, section);
        GridItem gmailItem = new GridItem(gmailBit, category, section);
        GridItem googleplayItem = new GridItem(googleplayBit, category, section);
        GridItem mmsItem = new GridItem(mmsBit, category, section);
        GridItem settingsItem = new GridItem(settingsBit, category, section);

        mDefaultBitmapList.add(browserItem);
        mDefaultBitmapList.add(calculatorItem);
        mDefaultBitmapList.add(cameraItem);
        mDefaultBitmapList.add(calendarItem);
        mDefaultBitmapList.add(chromeItem);
        mDefaultBitmapList.add(contactsItem);
        mDefaultBitmapList.add(deskclockItem);
        mDefaultBitmapList.add(dialItem);
        mDefaultBitmapList.add(downloadItem);
        mDefaultBitmapList.add(emailItem);
        mDefaultBitmapList.add(filemanagerItem);
        mDefaultBitmapList.add(galleryItem);
        mDefaultBitmapList.add(gmailItem);
        mDefaultBitmapList.add(googleplayItem);
        mDefaultBitmapList.add(mmsItem);
        mDefaultBitmapList.add(settingsItem);


        PackageManager pm = getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities shown in an app drawer, so
        // section 2 lists launchable apps, not every installed package.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);

        ArrayList<String> nameList = new ArrayList<String>();
        nameList.clear();
        for (int i = 0; i < resolveInfos.size(); i++) {
            nameList.add((resolveInfos.get(i).loadLabel(pm)).toString());
        }
        // Labels are ordered with a collator for the China locale, not by raw char values. With
        // raw chars, "Camera" sorts before "calendar" because 'C' < 'c'. The collator puts
        // "calendar" first because it compares letters before case.
        Collections.sort(nameList, Collator.getInstance(Locale.CHINA));
        ArrayList<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        // Each sorted label is matched back to its ResolveInfo. Apps with the same label appear
        // together, each added only once. The loop costs about labels × activities comparisons.
        for (int i = 0; i < nameList.size(); i++) {
            for (ResolveInfo item : resolveInfos) {
                if (item.loadLabel(pm).equals(nameList.get(i)) && !apps.contains(item)) {
                    apps.add(item);
                }
            }
        }

        // Each app icon is rasterised at its intrinsic size and appended after the sixteen fixed
        // items, so the fixed items always come first in the list.
        for (ResolveInfo resInfo : apps) {
            Drawable appImage = resInfo.loadIcon(pm);

            final String itemCategory = getResources().getString(R.string.desktop_edit_default_app_icons);
            final int itemSection = 2;


            GridItem item = new GridItem(drawableToBitmap(appImage), itemCategory, itemSection);
            mDefaultBitmapList.add(item);

        }

        // Returns the same shared list that the adapter later reads.
        return mDefaultBitmapList;
    }

    /**
     * Draws the drawable into a new bitmap of its intrinsic size. Drawables with transparency get
     * ARGB_8888 to keep alpha, and opaque ones get the smaller RGB_565. For example, a 48×48 icon
     * with alpha becomes a 48×48 ARGB_8888 bitmap. Callers must pass a drawable with positive
     * intrinsic width and height, since Bitmap.createBitmap rejects zero or negative sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because a drawable's default bounds are empty and
        // nothing would be painted.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
