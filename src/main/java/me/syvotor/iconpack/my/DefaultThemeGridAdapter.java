package me.syvotor.iconpack.my;

import android.content.Context;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

/**
 * The built-in theme's grid: each cell shows the item's resource from the app's own resources.
 */
public class DefaultThemeGridAdapter extends ThemeGridAdapter {

    public DefaultThemeGridAdapter(Context context, List<GridItem> list, StickyGridHeadersGridView gridView) {
        // Resource ids in the items resolve against this app's own resources, not an installed
        // pack's.
        super(context, context.getResources(), list);
    }
}
