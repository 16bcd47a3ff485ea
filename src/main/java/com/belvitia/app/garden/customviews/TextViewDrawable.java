/*
 * TextView that, whenever its size changes, works out new bounds for each compound drawable and
 * sets the drawables again, so they are drawn at those sizes and offsets. onSizeChanged records
 * the new view size and reads the four drawables. It passes each non-null drawable, with its
 * index, to setDrawableBounds, which picks its size and position. The size fields act as
 * overrides: a value of 0 means the drawable's intrinsic size is used.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that sets the bounds of its compound drawables whenever its size changes
 */

public class TextViewDrawable extends AppCompatTextView {

    private int leftDrawableWidth;
    private int leftDrawableHeight;
    private int topDrawableWidth;
    private int topDrawableHeight;
    private int rightDrawableWidth;
    private int rightDrawableHeight;
    private int bottomDrawableWidth;
    private int bottomDrawableHeight;

    /**
     * Latest size from onSizeChanged; setDrawableBounds reads viewWidth to offset a top drawable.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * When true, left, right and top drawables keep a zero offset instead of the computed shift.
     */
    private boolean centeredLayout = false;
    private boolean extraFlag = false;

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];
        Drawable drawableRight = drawables[2];
        Drawable drawableBottom = drawables[3];
        if (drawableLeft != null) {
            setDrawableBounds(drawableLeft, 0, leftDrawableWidth, leftDrawableHeight);
        }
        if (drawableTop != null) {
            setDrawableBounds(drawableTop, 1, topDrawableWidth, topDrawableHeight);
        }
        if (drawableRight != null) {
            setDrawableBounds(drawableRight, 2, rightDrawableWidth, rightDrawableHeight);
        }
        if (drawableBottom != null) {
            setDrawableBounds(drawableBottom, 3, bottomDrawableWidth, bottomDrawableHeight);
        }
        // setCompoundDrawables keeps the bounds just set on each drawable, so this call applies
        // the new sizes and offsets.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    // gravity is the compound drawable index: 0 left, 1 top, 2 right, 3 bottom
    private void setDrawableBounds(Drawable drawable, int gravity, int setWidth, int setHeight) {
        int drawWidth = setWidth == 0 ? drawable.getIntrinsicWidth() : setWidth;
        int drawHeight = setHeight == 0 ? drawable.getIntrinsicHeight() : setHeight;
        int left = 0, top, right, bottom;
        switch (gravity) {
            case 0:
            case 2:
                if (centeredLayout) {
                    top = 0;
                } else {
                    // Moves a side drawable up by half the text block's height less half a line.
                    // With 3 lines of 40 px, top = -60 + 20 = -40, which is the distance from the
                    // middle of the block to the middle of its first line.
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                right = drawWidth;
                bottom = top + drawHeight;
                break;
            case 1:
                if (centeredLayout) {
                    left = 0;
                } else {
                    // For a top drawable, integer math gives, for example, view width 300 and
                    // drawable width 40: left = -150 + 20 = -130.
                    left = -viewWidth / 2 + drawWidth / 2;
                }
                right = left + drawWidth;
                bottom = 0 + drawHeight;
                top = 0;
                break;
            // Any other index, including 3 for the bottom drawable, gets bounds of 0, 0, 0, 0.
            default:
                top = 0;
                right = 0;
                bottom = 0;
                break;
        }
        drawable.setBounds(left, top, right, bottom);
    }
}
