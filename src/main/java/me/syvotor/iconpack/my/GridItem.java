/*
 * Holds the data for one grid cell, built either from a drawable name and category or from a
 * bitmap, category and section. Fields that the chosen constructor skips keep their defaults: null
 * for references, and 0 for section and resId.
 */
package me.syvotor.iconpack.my;

import android.graphics.Bitmap;

public class GridItem {

    private String category;
    public Bitmap itemBitmap;
    private int section;
    private String drawableName;
    /**
     * Zero until setResId is called; DefaultThemeActivity stores a string resource id here.
     */
    private int resId;

    public GridItem(String drawableName, String category) {
        this.drawableName = drawableName;
        this.category = category;
    }

    public GridItem(Bitmap bitmap, String category, int section) {
        this.itemBitmap = bitmap;
        this.category = category;
        this.section = section;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
