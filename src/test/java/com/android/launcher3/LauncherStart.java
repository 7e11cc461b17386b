/*
 * Starts the Launcher once under Robolectric with native graphics and reports what it shows. It
 * prints the tree of visible views, each with its class, resource entry name and text, indented
 * two spaces per level. It then draws the whole window into a bitmap and writes it out as a PNG.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the Launcher in Robolectric, prints each view that its screen shows
 * with its id and text, and saves the screen as target/launcher.png. The test command leaves it
 * out; it runs with -Dtest=LauncherStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        // setup runs the activity through create, start and resume, so its window is laid out and
        // has a size to draw.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View screen = launcher.getWindow().getDecorView();
        print(screen, "");
        // The bitmap takes the decor view's laid-out size, so the saved picture covers the full
        // window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/launcher.png");
    }

    private static void print(View view, String indent) {
        // A view that is not shown prunes its whole subtree, since none of its children can be
        // shown either.
        if (!view.isShown()) {
            return;
        }
        // For example, the all-apps button prints as "ImageView all_apps_button"; views without an
        // id print no name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
