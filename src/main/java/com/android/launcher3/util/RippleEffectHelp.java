/*
 * Draws a fill effect for a host view during an animation. The host routes its dispatchDraw here
 * and supplies drawSuper to run its normal child drawing. effectAnimStarted saves and removes the
 * host's background and turns the effect on, and effectAnimFinished puts that background back.
 * While the effect is on, type 0 paints a circle in mColor beneath the children, and type 1 clips
 * both a solid mColor fill and the children to the oval path. Both types clip to the host's size
 * minus the saved background padding.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import ys.nougattheme.nlauncher.R;

public class RippleEffectHelp {
    private static final String TAG = "RippleEffectHelp";
    private static final boolean DEBUG = false;

    /**
     * Reused for the padded clip on every frame, so drawing allocates no new rectangle.
     */
    private Rect mTmpRect;
    private RippleEffectListener mRippleEffectListener;
    private int mColor;
    private int mAnimType;
    private Paint mPaint;
    private Drawable mBack;
    private RectF mOvalRect;
    /**
     * Padding of the saved background; it stays all zero if the host had no background.
     */
    private Rect mBackGroundPadding;
    private boolean mIsAnim;
    private View mPreviewView;
    private Context mContext;
    private Path mPath;

    public RippleEffectHelp(Context context, View view, RippleEffectListener rippleEffectListener) {
        mPreviewView = view;
        mContext = context;
        mRippleEffectListener = rippleEffectListener;
        init();
    }

    /**
     * Also resets the color to the resource color, so calling it again discards any earlier
     * setColor.
     */
    public void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mOvalRect = new RectF();
        
        mColor = mContext.getResources().getColor(R.color.quantum_panel_bg_color);
        mPaint.setColor(mColor);

        mBackGroundPadding = new Rect();
        mTmpRect = new Rect();
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(color);
    }

    public void setAnimType(int type) {
        mAnimType = type;
    }

    /**
     * A null rect is ignored and keeps the previous oval and path. mPath stays null until the
     * first non-null call, and drawSandwich clips to it, so type 1 needs this call first.
     */
    public void setOvalRect(RectF rectF) {
        if (rectF != null) {
            mOvalRect.set(rectF);
            if (mPath == null) {
                mPath = new Path();
            }
            mPath.reset();
            mPath.addOval(rectF, Path.Direction.CW);
        }
    }

    public void effectAnimStarted() {
        // Must be paired with effectAnimFinished; a second call before it would save the null
        // background that was set here.
        mIsAnim = true;
        mBack = mPreviewView.getBackground();
        if(mBack != null) {
            mBack.getPadding(mBackGroundPadding);
        }
        mPreviewView.setBackground(null);
        mPreviewView.setLayerType(View.LAYER_TYPE_NONE,null);
    }

    public void effectAnimFinished() {
        mIsAnim = false;
        mPreviewView.setBackground(mBack);
        mPreviewView.invalidate();
    }

    public void dispatchDraw(Canvas canvas) {
        if (mIsAnim) {
            // Any other type draws nothing while animating, children included.
            if (mAnimType == 0) {
                drawNormal(canvas);
            } else if (mAnimType == 1) {
                drawSandwich(canvas);
            }
        } else {
            mRippleEffectListener.drawSuper(canvas);
        }
    }

    private void drawNormal(Canvas canvas) {
        if (mIsAnim) {
            int scrollX = mPreviewView.getScrollX();
            int scrollY = mPreviewView.getScrollY();

            int saveCount = canvas.save();

            // The canvas is shifted when either scroll offset is nonzero.
            boolean need_translate = (scrollX != 0) || (scrollY != 0);

            if (need_translate) {
                canvas.translate(scrollX, scrollY);
            }

            float cx = mOvalRect.centerX();
            float cy = mOvalRect.centerY();
            // The radius is half the rect width. An oval of (0,0,100,60) gives center (50,30) and
            // radius 50, so the circle can reach past the oval's top and bottom, limited only by
            // the padded clip.
            float r = mOvalRect.width()/2;

            int w = mPreviewView.getWidth();
            int h = mPreviewView.getHeight();

            Rect clip = mTmpRect;
            // A 200x100 host with padding 10 on every side clips to (10,10,190,90).
            clip.set(mBackGroundPadding.left, mBackGroundPadding.top, w - mBackGroundPadding.right,
                    h - mBackGroundPadding.bottom);

            canvas.clipRect(clip);
            canvas.drawCircle(cx, cy, r, mPaint);

            if (need_translate) {
                canvas.translate(-scrollX, -scrollY);
            }

            canvas.restoreToCount(saveCount);
        }

        // Children are drawn after the restore, so they sit over the circle and are not clipped by
        // it.
        mRippleEffectListener.drawSuper(canvas);
    }

    private void drawSandwich(Canvas canvas) {
        int saveCount = canvas.save();

        int scrollX = mPreviewView.getScrollX();
        int scrollY = mPreviewView.getScrollY();

        boolean need_translate = (scrollX != 0) || (scrollY != 0);

        if (need_translate) {
            canvas.translate(scrollX, scrollY);
        }

        // The path is clipped after the scroll translation, so the oval stays in the same place on
        // screen as content scrolls.
        canvas.clipPath(mPath);

        int w = mPreviewView.getWidth();
        int h = mPreviewView.getHeight();

        Rect clip = mTmpRect;
        clip.set(mBackGroundPadding.left, mBackGroundPadding.top, w - mBackGroundPadding.right,
                h - mBackGroundPadding.bottom);

        canvas.clipRect(clip);
        canvas.drawColor(mColor);

        if (need_translate) {
            canvas.translate(-scrollX, -scrollY);
        }

        // Drawn before the restore, so children are limited to the oval and padded area.
        // Translating back first puts them at their scrolled positions while the clip stays put.
        mRippleEffectListener.drawSuper(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void invalidate() {
        mPreviewView.invalidate();
    }

    public interface RippleEffectListener {
        void drawSuper(Canvas canvas);
    }
}
