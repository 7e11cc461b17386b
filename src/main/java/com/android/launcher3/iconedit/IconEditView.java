/*
 * Panel whose two buttons are wired once its children are inflated. Choosing starts
 * ChooseDefaultIconsActivity for a result under REQUEST_CHOOSE_ICON from the hosting activity and
 * closes the panel at once, so the outcome is handled by that activity, not by this view.
 */
package com.android.launcher3.iconedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ys.nougattheme.nlauncher.R;

/**
 * The icon edit panel over the launcher: one button opens ChooseDefaultIconsActivity, whose
 * result the launcher takes, the other closes the panel without a change.
 */
public class IconEditView extends LinearLayout {

    /**
     * The request code that Launcher.onActivityResult matches to accept a chosen icon.
     */
    public static final int REQUEST_CHOOSE_ICON = 1;

    public IconEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.icon_edit_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context must be the hosting activity, because the result is delivered
                // to that activity's onActivityResult.
                Activity launcher = (Activity) getContext();
                launcher.startActivityForResult(new Intent(launcher, ChooseDefaultIconsActivity.class),
                        REQUEST_CHOOSE_ICON);
                close();
            }
        });
        findViewById(R.id.icon_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Detaches itself from its parent; the panel must be attached to a ViewGroup when a button is
     * pressed.
     */
    private void close() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
