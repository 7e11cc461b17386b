/*
 * Draws RippleEffectHelp onto a 100x100 bitmap with native graphics and reads single pixels to see
 * where the red effect fill lands relative to the view's padding, scroll and content. The view has
 * a background padded 10 pixels on each side. The draw callback plays the view's own content
 * drawing and paints a blue 10x10 square in the middle. effectAnimStarted removes the background
 * and effectAnimFinished puts it back, while dispatchDraw paints the fill beneath the content.
 */
package com.android.launcher3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RippleEffectHelpTest {

    private View view;
    private ShapeDrawable background;
    private RippleEffectHelp helper;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Records the canvas the content callback received, to prove that dispatchDraw passes its own
     * canvas through.
     */
    private Canvas drawnSuperOn;

    @Before
    public void setUp() {
        view = new View(RuntimeEnvironment.getApplication());
        background = new ShapeDrawable();
        // With 10 pixels of padding on each side, the area inside the padding runs from 10 to 90
        // on both axes.
        background.setPadding(10, 10, 10, 10);
        view.setBackground(background);
        view.layout(0, 0, 100, 100);
        bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The content: a small blue square in the middle.
        helper = new RippleEffectHelp(view.getContext(), view, c -> {
            drawnSuperOn = c;
            c.save();
            c.clipRect(45, 45, 55, 55);
            c.drawColor(Color.BLUE);
            c.restore();
        });
        helper.setColor(Color.RED);
    }

    @Test
    public void withoutAnEffectTheViewDrawsItself() {
        helper.dispatchDraw(canvas);

        assertSame(canvas, drawnSuperOn);
        // The point (30,50) lies outside the blue square, so without an effect it stays
        // transparent.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(30, 50));
    }

    @Test
    public void typeZeroDrawsTheCircleInsideThePaddingUnderTheContent() {
        helper.setOvalRect(new RectF(0, 0, 100, 100));
        helper.effectAnimStarted();
        assertNull(view.getBackground());

        helper.dispatchDraw(canvas);
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(30, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 50));
        // The circle fits inside the padding, centred at (50,50) with radius 40. (30,50) is 20
        // away and inside it; (12,12) is about 53.7 away, outside it though still within the
        // padded area.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(12, 12));

        helper.effectAnimFinished();
        assertSame(background, view.getBackground());
    }

    @Test
    public void theFillFollowsAScrollAlongOneAxis() {
        // With the view scrolled 30 along x, the expected pixels put the circle at x 40 to 120:
        // (30,50) is empty and (95,50), 15 from the centre, is red.
        view.scrollTo(30, 0);
        helper.setOvalRect(new RectF(0, 0, 100, 100));
        helper.effectAnimStarted();

        helper.dispatchDraw(canvas);
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(30, 50));
        assertEquals(Color.RED, bitmap.getPixel(95, 50));
    }

    @Test
    public void typeOneFillsTheOval() {
        // Type 1 fills the oval rect itself rather than a circle inside the padding. For a rect of
        // 20 to 80, (25,50) falls inside and (15,50) outside.
        helper.setAnimType(1);
        helper.setOvalRect(new RectF(20, 20, 80, 80));
        helper.effectAnimStarted();

        helper.dispatchDraw(canvas);
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(25, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(15, 50));
    }
}
