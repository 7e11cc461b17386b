package com.android.launcher3.iconedit;

import android.content.Context;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

import me.syvotor.iconpack.my.GridItem;
import me.syvotor.iconpack.my.ThemeGridAdapter;

/**
 * The icon chooser's grid: each cell shows the item's bitmap, under a header per section.
 */
public class DefaultIconsAdapter extends ThemeGridAdapter {

    /**
     * The app's own resources are passed, so resource ids in the items resolve against this app.
     */
    public DefaultIconsAdapter(Context context, List<GridItem> list, StickyGridHeadersGridView gridView) {
        super(context, context.getResources(), list);
    }
}
