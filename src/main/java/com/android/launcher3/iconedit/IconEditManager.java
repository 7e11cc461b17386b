/*
 * Adds a centered, wrap-content icon edit view to the launcher's drag layer when given a view
 * whose tag is a shortcut.
 */
package com.android.launcher3.iconedit;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutInfo;

import ys.nougattheme.nlauncher.R;

public class IconEditManager {

    private Launcher mLauncher;

    public IconEditManager(Launcher launcher){
        this.mLauncher=launcher;
    }

    /**
     * Views tagged with anything other than ShortcutInfo, including null, are ignored. Each
     * qualifying call inflates and adds a new view, so repeated calls stack several views on the
     * drag layer.
     */
    public void addIconEditView(View v){
        Object tag=v.getTag();
        if(tag instanceof ShortcutInfo){
            ShortcutInfo info= (ShortcutInfo) tag;
            IconEditView iconEditView= (IconEditView) LayoutInflater.from(mLauncher).inflate(R.layout.icon_edit_view,null);
            FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity= Gravity.CENTER;
            mLauncher.getDragLayer().addView(iconEditView,lp);

        }
    }
}
