package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;

/**
 * @desc : 可缩放图片的基类：基础矩阵按 DisplayType 摆放图片，附加矩阵记录缩放和平移
 */
public class ImageViewTouchBase extends AppCompatImageView {

    public enum DisplayType {
        /**
         * 缩放到刚好铺满控件（保持比例）并居中
         */
        FIT_TO_SCREEN
    }

    protected static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Until it is set the picture keeps its own size, centred.
     */
    private DisplayType displayType;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetMatrix();
        }
    }

    /**
     * Places the drawable by the display type and drops any zoom.
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            float scale = displayType == DisplayType.FIT_TO_SCREEN ? Math.min(w / dw, h / dh) : 1f;
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((w - dw * scale) / 2f, (h - dh * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    /**
     * The zoom on top of the display type; 1 is the unzoomed picture.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * The drawable's bounds on screen, or null without a drawable.
     */
    protected RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        displayMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Zooms around (centerX, centerY), kept between 1 and MAX_SCALE.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        applyMatrix();
        center();
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        center();
    }

    /**
     * A side smaller than the view is centred; a larger one may not leave a gap at its edges.
     */
    private void center() {
        RectF r = getBitmapRect();
        if (r == null) return;
        float dx = 0, dy = 0;
        int w = getWidth(), h = getHeight();
        if (r.width() <= w) {
            dx = (w - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < w) {
            dx = w - r.right;
        }
        if (r.height() <= h) {
            dy = (h - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < h) {
            dy = h - r.bottom;
        }
        if (dx != 0 || dy != 0) {
            suppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    /**
     * Lets a ViewPager page on only once the zoomed picture is at its edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = getBitmapRect();
        if (r == null || getScale() <= 1f) return false;
        if (direction > 0) {
            return r.right > getWidth() + 1;
        }
        return r.left < -1;
    }
}
