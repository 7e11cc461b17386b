/*
 * Fills a sticky-header grid from a list of GridItems. Each cell is a square-ish ImageView that
 * draws either a drawable looked up by id in the given Resources or the item's own bitmap. Header
 * ids come from each item's section and header views show its category, so the grid groups items
 * by section. The public constructor resolves another package's resources by name; the protected
 * one lets subclasses pass resources directly, such as the app's own.
 */
package me.syvotor.iconpack.my;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * The icon pack's grid: each cell shows the drawable item.getResId() from the pack's own
 * resources, or the item's bitmap where it has no resource id, under a header per section that
 * shows its category.
 */
public class ThemeGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private final Context mContext;
    private final Resources mResources;
    private final List<GridItem> mList;

    public ThemeGridAdapter(Context context, String packPackageName, List<GridItem> list,
                            StickyGridHeadersGridView gridView) {
        // The resources come from the installed package with this name; a package the package
        // manager does not find gives null resources.
        this(context, packResources(context, packPackageName), list);
    }

    protected ThemeGridAdapter(Context context, Resources resources, List<GridItem> list) {
        mContext = context;
        mResources = resources;
        mList = list;
    }

    /**
     * Null for a package that is not installed; its list is empty then.
     */
    private static Resources packResources(Context context, String packPackageName) {
        try {
            return context.getPackageManager().getResourcesForApplication(packPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // A new cell is as wide as its column and twice the platform icon size high; for example,
        // a 48 px icon size gives 96 px cells. Recycled cells keep these params, so only the
        // picture is reset below.
        if (view == null) {
            view = new ImageView(mContext);
            int size = mContext.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size * 2));
        }
        GridItem item = mList.get(position);
        // A resource id of 0 is never a valid Android resource, so it marks an item that carries a
        // bitmap instead.
        if (item.getResId() != 0) {
            view.setImageDrawable(mResources.getDrawable(item.getResId()));
        } else {
            view.setImageBitmap(item.itemBitmap);
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal section values share a header id and so are placed under one header.
        return mList.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            // Padding is in raw pixels, so headers take the same pixel spacing on every density.
            view.setPadding(32, 16, 32, 16);
        }
        view.setText(mList.get(position).getCategory());
        return view;
    }
}
