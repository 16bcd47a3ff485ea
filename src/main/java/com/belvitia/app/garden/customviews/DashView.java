/*
 * Draws a horizontal or vertical dashed line whose dash length, gap, thickness and color come from
 * layout attributes. onMeasure sizes the view to the available length on one axis and to the
 * stroke width on the other, and stores the content length that the drawing loops walk along. Each
 * loop draws one dash, shifts the canvas by dash plus gap and repeats until the distance moved is
 * greater than the content length.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvitia.app.garden.R;

public class DashView extends View {

    private int contentWidth;
    private int contentHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int orientation;
    private int dashColor;
    private float gapLength;
    private float dashLength;
    private float strokeWidth;


    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their index in the DashView styleable array, and each falls back
        // to the given default when it is not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashView);

        gapLength = typedArray.getDimension(1, 100);
        strokeWidth = typedArray.getDimension(3, 10);
        dashLength = typedArray.getDimension(4, 100);
        dashColor = typedArray.getColor(2, 0x9e9e9e);
        orientation = typedArray.getInteger(0, 0);

        paint.setColor(dashColor);
        paint.setStrokeWidth(strokeWidth);
        // Returns the shared TypedArray once all values have been read.
        typedArray.recycle();
    }

    public DashView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Orientation 0 draws a horizontal line, anything else a vertical one
        if (orientation == 0) {
            setMeasuredDimension(contentWidth, (int) strokeWidth);
        } else {
            setMeasuredDimension((int) strokeWidth, contentHeight);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws horizontally unless orientation is exactly 1.
        if (orientation != 1) {
            drawHorizontalDashes(canvas);
        } else {
            drawVerticalDashes(canvas);
        }
    }


    public void drawHorizontalDashes(Canvas canvas) {
        canvas.save();
        float[] points = {0, 0, dashLength, 0};

        // Moves down by half the stroke so the line, which is centered on y = 0, fits inside a
        // view that is exactly strokeWidth tall.
        canvas.translate(0, strokeWidth / 2);

        float movedLength = 0;
        // With contentWidth 250, dash 100 and gap 100, dashes start at 0 and 200, and the loop
        // stops when movedLength reaches 400.
        while (movedLength <= contentWidth) {
            canvas.drawLines(points, paint);
            canvas.translate(dashLength + gapLength, 0);
            movedLength += dashLength + gapLength;
        }

        // Undoes all the translations so later drawing starts from the original origin.
        canvas.restore();
    }


    public void drawVerticalDashes(Canvas canvas) {
        canvas.save();
        float[] points = {0, 0, 0, dashLength};

        // Moves right by half the stroke, mirroring the horizontal case.
        canvas.translate(strokeWidth / 2, 0);

        float movedLength = 0;
        while (movedLength <= contentHeight) {
            canvas.drawLines(points, paint);
            canvas.translate(0, dashLength + gapLength);
            movedLength += dashLength + gapLength;
        }

        canvas.restore();
    }

}
