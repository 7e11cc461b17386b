/*
 * Previews an icon pack named by intent extras and applies it to the launcher. onCreate runs
 * parserItems on a one-thread pool while holding map's lock; it matches the pack's appfilter XML
 * against launchable activities and fills the grid list, map and the icon and wallpaper fields,
 * and a UI-thread post then binds the grid adapter. Apply saves the pack name, starts a thread
 * that takes the same lock before posting ChangeIconsRunnable and HideProgressRunnable to the
 * launcher, may set the wallpaper on another thread, then finishes. The shared lock makes the
 * apply thread wait while a parse is in progress.
 */
package me.syvotor.iconpack.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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
import com.pnikosis.materialishprogress.ProgressWheel;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ys.nougattheme.nlauncher.R;

public class IconPackThemeActivity extends Activity {

    private static final String TAG = "IconPackThemeActivity";
    /**
     * Shared canvas reused by getThemeBitmap, which draws onto it only while holding its monitor,
     * since one canvas targets one bitmap at a time.
     */
    private static final Canvas sCanvas = new Canvas();

    static {
        // The draw filter clears dithering and turns on bitmap filtering for every draw through
        // sCanvas, smoothing scaled backs and icons.
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * One worker thread, so the parse runs off the UI thread and at most one task runs at a time;
     * onDestroy shuts it down.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private StickyGridHeadersGridView mGridView = null;
    private ThemeGridAdapter mAdapter = null;
    /**
     * Filled on the worker thread; the adapter that takes this same list is created only after
     * parserItems returns.
     */
    private List<GridItem> mGridList = new ArrayList<GridItem>();
    private RelativeLayout titleBackRel;
    private TextView iconPackPackageName;
    String iconPackName;

    CheckBox wallpaperCheckBox;
    /**
     * Resource id of the pack's app_default_wallpaper drawable, or 0 when it has none or before
     * parsing ends; 0 hides the wallpaper checkbox and skips setting a wallpaper.
     */
    int wallpaperResID = 0;

    /**
     * Per-app icon bitmaps keyed by launchable activity, filled by parserItems and emptied by
     * ChangeIconsRunnable; it doubles as the lock that makes apply wait for a parse in progress.
     */
    HashMap<ComponentName, Bitmap> map = new HashMap<>();

    /**
     * Background images from the pack's iconback tags, in attribute order; stays null when none
     * resolve, and getThemeBitmap needs it non-null and non-empty.
     */
    private Bitmap[] iconbacks = null;
    private Bitmap iconmask = null;
    private Bitmap iconupon = null;
    private Drawable iconuponDrawable = null;


    /**
     * These five bitmaps stay null when the pack lacks the matching drawable, and
     * ChangeIconsRunnable passes them to the launcher as they are.
     */
    Bitmap allappsIcon = null;
    Bitmap mLauncherSettingIcon = null;
    Bitmap mLauncherThemeIcon = null;
    Bitmap mLauncherLuckyIcon = null;
    Bitmap mLauncherAppPickIcon = null;

    /**
     * Set from the pack's scale tag; margins is the inset fraction on each side, so a scale of 0.8
     * gives margins of 0.1.
     */
    private float scaleFactor = 1f;
    private float margins = 0;
    /**
     * Built once, on the first getThemeBitmap or getMaskBitmap call, from the launcher's icon size
     * and the margins known at that moment; later margin changes don't resize them.
     */
    Rect ICONRECT = null;
    Rect ICONDSTRECT = null;


    private CheckBox iconCheckBox;


    PackageManager mPackageManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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



        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on; the tint manager then colors the now
        // see-through status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);

        final Intent intent = getIntent();
        if (intent != null) {
            final String appPackageName = intent.getStringExtra("icon_pack_package_name");
            iconPackName = intent.getStringExtra("iconPackName");

            iconPackPackageName.setText(iconPackName);
            mPackageManager = getPackageManager();
            mGridView = (StickyGridHeadersGridView) findViewById(R.id.asset_grid);
            mGridView.setStickyHeaderIsTranscluent(true);
            mGridView.setAreHeadersSticky(false);

            iconCheckBox = (CheckBox) findViewById(R.id.iconpack_theme_checkBox_icon);
            wallpaperCheckBox = (CheckBox) findViewById(R.id.iconpack_theme_checkBox_wallpaper);

            // Both boxes start checked and locked; the icon box stays that way, while the
            // wallpaper box is settled once parsing shows whether the pack has a wallpaper.
            iconCheckBox.setChecked(true);
            wallpaperCheckBox.setChecked(true);
            iconCheckBox.setEnabled(false);
            wallpaperCheckBox.setEnabled(false);


            wallpaperCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                }
            });

            final ProgressWheel wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
            wheel.setBarColor(Color.GREEN);
            wheel.spin();

            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Holding map for the whole parse makes the apply thread, which locks map too,
                    // wait until the icon fields are filled.
                    synchronized (map) {
                        parserItems(appPackageName);
                    }
                    // The adapter and checkbox state must be set on the UI thread, and only after
                    // parserItems has filled mGridList and wallpaperResID.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wheel.stopSpinning();

                            mAdapter = new ThemeGridAdapter(IconPackThemeActivity.this,
                                    appPackageName, mGridList, mGridView);
                            mGridView.setAdapter(mAdapter);
                            // The wallpaper box is offered, pre-checked, only when the pack has
                            // app_default_wallpaper; otherwise it is hidden and unchecked so apply
                            // skips the wallpaper.
                            if (wallpaperResID != 0) {
                                wallpaperCheckBox.setChecked(true);
                                wallpaperCheckBox.setEnabled(true);
                                wallpaperCheckBox.setVisibility(View.VISIBLE);
                            } else {
                                wallpaperCheckBox.setChecked(false);
                                wallpaperCheckBox.setEnabled(false);
                                wallpaperCheckBox.setVisibility(View.INVISIBLE);
                            }

                        }
                    });


                }
            });


            Button applyBtn = (Button) findViewById(R.id.apply_theme_btn);
            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes the chosen pack name synchronously on the UI thread; its
                    // boolean result is not checked.
                    SharedPreferences sp = getSharedPreferences("current_icon_pack", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("iconPackName", iconPackName);
                    editor.commit();
                    // Runs on its own thread because taking map's lock can block for as long as a
                    // parse is still running, which would freeze the UI.
                    Runnable run = new Runnable() {
                        public void run() {
                            // Waits for parserItems, which holds map, before the launcher takes
                            // the pack's icons.
                            synchronized (map) {
                                // With no launcher registered, nothing is posted and the icons
                                // stay as they were.
                                Launcher launcher = LauncherAppState.getInstance().getLauncher();
                                if (launcher != null) {
                                    // Both are posted in this order, so on the launcher's UI
                                    // thread the icon change runs before the wheel is hidden.
                                    launcher.runOnUiThread(new ChangeIconsRunnable(IconPackThemeActivity.this, launcher));
                                    launcher.runOnUiThread(new HideProgressRunnable(IconPackThemeActivity.this, launcher));
                                }
                            }
                        }
                    };
                    new Thread(run).start();


                    // Both checks read state set by the parse; if it hasn't finished,
                    // wallpaperResID is still 0 and no wallpaper is set.
                    if (wallpaperCheckBox.isChecked()) {
                        if (wallpaperResID != 0) {
                            // Decoding the wallpaper and WallpaperManager.setBitmap run on a
                            // separate thread to stay off the UI thread; any failure, such as the
                            // pack having been uninstalled, is printed and ignored.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        WallpaperManager wm = WallpaperManager.getInstance(IconPackThemeActivity.this);

                                        Resources resources = mPackageManager.getResourcesForApplication(appPackageName);
                                        Bitmap wallpaper = readBitmap(resources, wallpaperResID);
                                        wm.setBitmap(wallpaper);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }

                    final Launcher launcher = LauncherAppState.getInstance().getLauncher();

                    if (launcher != null) {
                        launcher.showProgressWheel();
                    }

                    // Returns RESULT_OK with an empty intent and closes; the started threads and
                    // any queued parse keep running after finish.
                    setResult(RESULT_OK, new Intent());
                    finish();

                }




            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the worker thread once its queued work is done.
        mImageThreadPool.shutdown();
    }

    /**
     * Decodes a raw resource as ARGB_8888, closing the stream afterward; a close failure is only
     * printed, and the result is null when the data can't be decoded.
     */
    public static Bitmap readBitmap(Resources resources, int res) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = resources.openRawResource(res);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears the flag bit without touching the other flags, then writes the attributes
        // back so the window applies them.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * onCreate calls this on the worker thread with map's lock held. It parses appfilter first,
     * then resolves drawables; each stage catches its own exceptions, so a failure leaves earlier
     * results in place and later stages still run. mGridList and map are only appended to here.
     */
    public void parserItems(String appPackageName) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allappsInfo = getPackageManager().queryIntentActivities(intent, 0);


        // Component string to drawable name; a component listed twice keeps its last drawable.
        HashMap<String, String> appfilterMap = new HashMap<String, String>();
        ArrayList<String> backNameList = new ArrayList<>();
        String iconmaskName = null;
        String iconuponName = null;


        // 1 解析xml文件 拿到所有的应用图标名和对应的组件名
        XmlResourceParser parser = null;
        try {
            Resources resources = mPackageManager.getResourcesForApplication(appPackageName);
            // getIdentifier gives 0 when the pack has no appfilter XML; getXml then throws, the
            // catch below takes it, and no items, backs, mask or scale are read.
            int xmlresId = resources.getIdentifier("appfilter", "xml", appPackageName);
            parser = resources.getXml(xmlresId);


            int eventType = parser.getEventType();
            // 开始获取xml解析的文件
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        appfilterMap.clear();
                        break;
                    case XmlPullParser.START_TAG:
                        // An item counts only with both a non-empty component and a non-empty
                        // drawable attribute.
                        if (parser.getName().equals("item")) {
                            String componentName = parser.getAttributeValue(null, "component");
                            if (componentName != null && !componentName.isEmpty()) {
                                String drawableName = parser.getAttributeValue(null, "drawable");
                                if (drawableName != null && !drawableName.isEmpty()) {
                                    appfilterMap.put(componentName, drawableName);
                                }
                            }
                        } else if (parser.getName().equals("iconback")) {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attributeName = parser.getAttributeName(i);
                                // Every attribute whose name contains img, such as img1 and img2,
                                // adds one back, in the order the attributes appear.
                                if (attributeName.contains("img")) {
                                    String backName = parser.getAttributeValue(i);
                                    backNameList.add(backName);
                                }
                            }
                        } else if (parser.getName().equals("iconmask")) {
                            // Takes the first attribute's value whatever its name; a tag with no
                            // attributes throws, ending the XML read with what was gathered so
                            // far.
                            iconmaskName = parser.getAttributeValue(0);
                        } else if (parser.getName().equals("iconupon")) {
                            iconuponName = parser.getAttributeValue(0);
                        } else if (parser.getName().equals("scale")) {
                            String scale = parser.getAttributeValue(0);
                            try {
                                // Scale 0.8 gives margins 0.1; a value outside 0 to 1 such as 1.2
                                // keeps scaleFactor 1.2 but margins 0, and an unparsable value
                                // leaves both unchanged.
                                scaleFactor = Float.parseFloat(scale);
                                margins = (1.0f - scaleFactor) / 2.0f;
                                if (scaleFactor < 0.0f || scaleFactor > 1.0f) {
                                    margins = 0.0f;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parser != null) {
                parser.close();
            }
        }


                    /*
                    * appfilterMap  装有图标的名称，
                    *
                    * backNameList  装有背景图片的名称
                    * */
        // 获取图标资源
        try {
            Resources resources = mPackageManager.getResourcesForApplication(appPackageName);

            for (ResolveInfo resolve : allappsInfo) {
                ComponentName cn = new ComponentName(resolve.activityInfo.packageName, resolve.activityInfo.name);
                // ComponentName.toString yields the form ComponentInfo{package/class}, so
                // appfilter component attributes must be written exactly that way to match.
                String key = cn.toString();
                // 检测当前桌面的App是否在appfilters中有对应的图标
                if (appfilterMap.containsKey(key)) {
                    String drawableName = appfilterMap.get(key);
                    // 寻找应用图标资源包中的图标资源
                    int resId = resources.getIdentifier(drawableName, "drawable", appPackageName);
                    // Drawable names missing from the pack are skipped, so that app gets neither a
                    // grid item nor a bitmap.
                    if (resId != 0) {
                        GridItem gridItem = new GridItem(drawableName, "aa");
                        gridItem.setResId(resId);
                        mGridList.add(gridItem);
                        Drawable foregroundMutated = resources.getDrawable(resId);
                        // The preview grid uses the resource id, while map keeps a rendered bitmap
                        // keyed by the activity.
                        Bitmap bitmap = drawableToBitmap(foregroundMutated);
                        map.put(cn, bitmap);
                    }


                }
            }


            ArrayList<Bitmap> list = new ArrayList<>();


            // Backs whose drawable can't be found are dropped; iconbacks is replaced only if at
            // least one resolves.
            for (String backName : backNameList) {
                int id = resources.getIdentifier(backName, "drawable", appPackageName);
                if (id != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
                    list.add(bitmap);
                }
            }
            if (list.size() > 0) {
                iconbacks = list.toArray(new Bitmap[0]);
            }
            if (iconmaskName != null) {
                int id = resources.getIdentifier(iconmaskName, "drawable", appPackageName);
                if (id != 0) {
                    iconmask = BitmapFactory.decodeResource(resources, id);
                }
            }
            if (iconuponName != null) {
                int id = resources.getIdentifier(iconuponName, "drawable", appPackageName);
                if (id != 0) {
                    iconupon = BitmapFactory.decodeResource(resources, id);
                    iconuponDrawable = new BitmapDrawable(resources, iconupon);
                }
            }

            // Launcher button icons are looked up by these fixed drawable names; each field stays
            // as it was when the pack lacks the name.
            int allappsResId = resources.getIdentifier("all_apps_button", "drawable", appPackageName);
            if (allappsResId != 0) {
                allappsIcon = BitmapFactory.decodeResource(resources, allappsResId);
            }
            int launcherSettingIconId = resources.getIdentifier("launcher_settings", "drawable", appPackageName);
            if (launcherSettingIconId != 0) {
                mLauncherSettingIcon = BitmapFactory.decodeResource(resources, launcherSettingIconId);
            }
            int launcherThemeIconId = resources.getIdentifier("launcher_themes", "drawable", appPackageName);
            if (launcherThemeIconId != 0) {
                mLauncherThemeIcon = BitmapFactory.decodeResource(resources, launcherThemeIconId);
            }
            int launcherLuckyIconId = resources.getIdentifier("launcher_lucky", "drawable", appPackageName);
            if (launcherLuckyIconId != 0) {
                mLauncherLuckyIcon = BitmapFactory.decodeResource(resources, launcherLuckyIconId);
            }
            int launcherAppPickIconId = resources.getIdentifier("launcher_apppick", "drawable", appPackageName);
            if (launcherAppPickIconId != 0) {
                mLauncherAppPickIcon = BitmapFactory.decodeResource(resources, launcherAppPickIconId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // 获取壁纸

        try {

            Resources resources = mPackageManager.getResourcesForApplication(appPackageName);

            // 0 when the pack has no app_default_wallpaper, which later hides the wallpaper
            // checkbox.
            wallpaperResID = resources.getIdentifier("app_default_wallpaper", "drawable", appPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    //Drawabel转化位bitmap
    private Bitmap drawableToBitmap(Drawable drawable) {
        //取drawable的宽度高度
        Bitmap bitmap;
        // Intrinsic size is -1 for drawables without one, such as colors, and createBitmap throws
        // for sizes not above 0, so those are drawn at the launcher's icon size.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = h = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        }
        // Drawables not reporting OPAQUE keep an alpha channel; opaque ones use RGB_565, half the
        // memory per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // Drawables paint into their bounds, so setting them to the full bitmap makes the drawing
        // fill it.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Composes a themed icon on the shared canvas at the launcher's square icon size: the back
     * chosen for the package, then the foreground, then the iconupon overlay. iconbacks must hold
     * at least one bitmap.
     */
    private Bitmap getThemeBitmap(Context context, Drawable foregroundMutated, String packageName) {
        int width;
        int height;
        synchronized (sCanvas) {
            int iconBitmapSize = LauncherAppState.getInstance().getInvariantDeviceProfile().iconBitmapSize;
            width = iconBitmapSize;
            height = iconBitmapSize;

            // With iconBitmapSize 192 and margins 0.1, ICONDSTRECT is (19, 19, 172, 172), since
            // 19.2 and 172.8 are truncated.
            if (ICONDSTRECT == null) {
                ICONRECT = new Rect(0, 0, width, height);
                ICONDSTRECT = new Rect((int) (width * margins),
                        (int) (height * margins),
                        (int) (width * (1.0f - margins)),
                        (int) (height * (1.0f - margins)));
            }

            Rect rect = ICONRECT;

            // The same package always picks the same back; with three backs and a hash of 7, index
            // 7 % 3 = 1 is used.
            int hashcode = Math.abs(packageName.hashCode());
            Bitmap themeBg = iconbacks[hashcode % iconbacks.length];

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            synchronized (sCanvas) {
                sCanvas.setBitmap(bitmap);
                Drawable backDrawable = new BitmapDrawable(context.getResources(), themeBg);

                if (backDrawable != null) {
                    if (rect != null) {
                        backDrawable.setBounds(rect);
                        backDrawable.draw(sCanvas);
                    }
                }

                // With a mask the foreground fills the whole icon; without one it is inset by
                // margins into ICONDSTRECT. The mask itself is not drawn here.
                if (iconmask != null) {
                    foregroundMutated.setBounds(rect);
                } else {
                    foregroundMutated.setBounds(ICONDSTRECT);
                }
                foregroundMutated.draw(sCanvas);


                // The upon overlay goes last so it sits above both back and foreground.
                if (iconuponDrawable != null) {
                    iconuponDrawable.setBounds(rect);
                    iconuponDrawable.draw(sCanvas);
                }
            }
            return bitmap;
        }
    }


    /**
     * Draws the bitmap inset into ICONDSTRECT, then the mask over the whole icon in DST_OUT mode,
     * which keeps destination alpha times one minus mask alpha: opaque mask pixels erase the icon,
     * transparent ones leave it. It uses its own canvas and takes no lock.
     */
    private Bitmap getMaskBitmap(Bitmap bitmap, Bitmap iconmask) {
        int iconBitmapSize = LauncherAppState.getInstance().getInvariantDeviceProfile().iconBitmapSize;
        int width = iconBitmapSize;
        int height = iconBitmapSize;

        if (ICONDSTRECT == null) {
            ICONRECT = new Rect(0, 0, width, height);
            ICONDSTRECT = new Rect((int) (width * margins),
                    (int) (height * margins),
                    (int) (width * (1.0f - margins)),
                    (int) (height * (1.0f - margins)));
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmap, null, ICONDSTRECT, null);
        canvas.drawBitmap(iconmask, null, ICONRECT, paint);
        paint.setXfermode(null);
        return result;
    }
}
