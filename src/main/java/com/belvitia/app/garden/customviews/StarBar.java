/*
 * Draws five stars, each painted first in the empty colour and then in the accent colour up to the
 * current mark. The fill is clipped, so a fractional mark fills part of a star. The mark is
 * clamped to 0..5 in setStarMark, which every setter and touch goes through. Stars take the exact
 * height the layout gives, otherwise a default size, and are separated by a fixed gap. Touches
 * count only while a listener is set and the view is enabled; they pick whole stars and report
 * each change.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvitia.app.garden.R;

/**
 * @desc : 五星评分条，显示评分；设置了 OnStarChangeListener 时可点击/滑动打分
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();
    private int fillColor;
    private int emptyColor;
    private int defaultSize;
    private int spacing;

    /**
     * 0 to STAR_COUNT; may hold a fraction unless integerMark is set.
     */
    private float starMark;
    /**
     * When true, the mark is rounded up to whole stars.
     */
    private boolean integerMark;

    private OnStarChangeListener listener;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillColor = ContextCompat.getColor(context, R.color.colorAccent);
        emptyColor = ContextCompat.getColor(context, R.color.colorDividingLine);
        defaultSize = getResources().getDimensionPixelSize(R.dimen.star_bar_default_size);
        spacing = getResources().getDimensionPixelSize(R.dimen.star_bar_spacing);
    }

    /**
     * 设为 true 时评分向上取整，只显示整颗星
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        // Re-applies the current mark so that switching rounding on takes effect at once, without
        // notifying: 3.2 becomes 4.
        setStarMark(starMark, false);
    }

    /**
     * The mark is kept inside 0..5. notify reports it to the listener.
     */
    public void setStarMark(float mark, boolean notify) {
        if (mark < 0) mark = 0;
        if (mark > STAR_COUNT) mark = STAR_COUNT;
        // Rounding up happens after the clamp, so the mark never passes 5, and 0 stays 0.
        starMark = integerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
        if (notify && listener != null) {
            listener.onStarChange(starMark);
        }
    }

    public void setStar(int star, boolean notify) {
        setStarMark(star, notify);
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Star size: the exact height given by the layout (less padding), otherwise the default size.
     */
    private int starSize() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the height is 0, so the default size is used.
        return h > 0 ? h : defaultSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = defaultSize;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // Example: an exact height of 40 with 5px top and bottom padding gives 30px stars, and
            // the wanted width is the side padding plus 5 × 30 plus 4 gaps.
            size = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }
        int width = getPaddingLeft() + getPaddingRight() + size * STAR_COUNT + spacing * (STAR_COUNT - 1);
        int height = getPaddingTop() + getPaddingBottom() + size;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = starSize();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(left, top, size);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // The filled part of this star: 1 for a whole star, a fraction for the last one.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                canvas.save();
                // The clip keeps the left fill share of the star's box, so the accent colour
                // covers only that part of the shape drawn over the empty star.
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(fillColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
            left += size + spacing;
        }
    }

    private void buildStar(float left, float top, int size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // Ten points alternate between the outer radius and an inner radius of 0.4 of it, 36
        // degrees apart and starting straight up, which traces a five-pointed star.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? outer : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    /**
     * Only a bar with a listener takes touches; a tap or drag selects whole stars, at least one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over a drag across the stars.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // falls through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each star owns its width plus the gap after it. Example with 20px stars and 10px
                // spacing: x at 45 past the padding gives 45 / 30 = 1.5, rounded up to 2 stars; a
                // touch left of the stars is clamped to 1.
                int star = (int) Math.ceil((event.getX() - getPaddingLeft()) / (starSize() + spacing));
                star = Math.max(1, Math.min(STAR_COUNT, star));
                // Comparing with the current mark avoids repeating the callback for every move
                // event over the same star.
                if (star != starMark) {
                    setStarMark(star, true);
                }
                return true;
            default:
                // Other actions, such as cancel, are still consumed, so the gesture stays with
                // this view.
                return true;
        }
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
