/*
 * Glide bitmap transformation that redraws a loaded bitmap, at its own size, through a
 * rounded-rectangle path, so that the chosen corners are cut round with a set radius. transform
 * hands the bitmap to applyRoundedCorners. That method takes an ARGB_8888 target from the pool and
 * paints the source through a shader. drawRoundedCorners turns the corner type into eight radii,
 * and drawRoundRect fills the path with them. equals, hashCode and updateDiskCacheKey all depend
 * on the radius and the corner type, so Glide treats two instances with the same pair as one
 * transformation when caching.
 */
package com.belvitia.app.garden.customviews;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Custom glide transformation that crops with rounded corners.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Fixed id bytes, encoded with the inherited CHARSET, that start every disk cache key;
     * hashCode hashes the same literal.
     */
    private static final byte[] idBytes = "com.belvitia.app.gardencom.jxty.app.garden.customviews.GlideRoundedCornersTransform"
            .getBytes(CHARSET);

    /**
     * Specify which corner to round
     */
    public enum CornerType {
        /** Round all 4 corners*/
        ALL,
        /** Round top left corner only. */
        TOP_LEFT,
        /** Round top right corner only. */
        TOP_RIGHT,
        /** Round bottom left corner only. */
        BOTTOM_LEFT,
        /** Round bottom right corner only. */
        BOTTOM_RIGHT,
        /** Round top left and top right corners */
        TOP,
        /** Round bottom left and bottom right corners. */
        BOTTOM,
        /** Round top left and bottom left corners. */
        LEFT,
        /** Round top right and bottom right corners. */
        RIGHT,
        /** Round top left and bottom right corners. */
        TOP_LEFT_BOTTOM_RIGHT,
        /** Round top right and bottom left corners.*/
        TOP_RIGHT_BOTTOM_LEFT,
        /** Round top left, top right and bottom right corners.*/
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        /** Round top right, bottom left and bottom right corners. */
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT,
    }

    /**
     * Corner radius in bitmap pixels, used as both the x and the y radius of each rounded corner.
     */
    private int radius;

    /**
     * Which corners get the radius; a null value makes the switch in drawRoundedCorners throw
     * NullPointerException.
     */
    private CornerType cornerType;

    /**
     * @param radius Radius of the rounded corners.
     * @param cornerType Specify which corner to round
     */
    public RoundedCornersTransform(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    /**
     * outWidth and outHeight are not used: the result has the source bitmap's width and height.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return applyRoundedCorners(pool, toTransform);
    }

    private Bitmap applyRoundedCorners(BitmapPool pool, Bitmap source) {
        // A null source passes through as null.
        if (null == source) {
            return null;
        }

        int width = source.getWidth();
        int height = source.getHeight();

        // Reuses a pooled ARGB_8888 bitmap of the source size when the pool returns one; ARGB_8888
        // has an alpha channel for the area outside the path.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == result) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader samples the source at the same coordinates as the canvas, so filling the path
        // copies the source pixel for pixel inside it. CLAMP only matters beyond the source edges,
        // which the path never reaches because its rectangle equals the source size.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Anti-aliasing smooths the curved edges of the corners.
        paint.setAntiAlias(true);
        Path path = new Path();

        drawRoundedCorners(canvas, paint, path, width, height);

        return result;
    }

    /**
     * Builds the eight-value radii array that Path.addRoundRect expects: x and y radius pairs in
     * the order top-left, top-right, bottom-right, bottom-left. For example, TOP with radius 12
     * gives {12,12,12,12,0,0,0,0}, which rounds the two upper corners and leaves the lower two
     * square.
     */
    private void drawRoundedCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
        switch (cornerType) {
            case ALL: {
                float[] radius = new float[] {
                        this.radius, this.radius, this.radius, this.radius, this.radius, this.radius,
                        this.radius, this.radius
                };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case TOP_LEFT: {
                float[] radius = new float[] { this.radius, this.radius, 0, 0, 0, 0, 0, 0 };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case TOP_RIGHT: {
                float[] radius = new float[] { 0, 0, this.radius, this.radius, 0, 0, 0, 0 };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case BOTTOM_RIGHT: {
                float[] radius = new float[] { 0, 0, 0, 0, this.radius, this.radius, 0, 0 };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case BOTTOM_LEFT: {
                float[] radius = new float[] { 0, 0, 0, 0, 0, 0, this.radius, this.radius };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case TOP: {
                float[] radius = new float[] {
                        this.radius, this.radius, this.radius, this.radius, 0, 0, 0, 0
                };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case BOTTOM: {
                float[] radius = new float[] {
                        0, 0, 0, 0, this.radius, this.radius, this.radius, this.radius
                };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case LEFT: {
                float[] radius = new float[] {
                        this.radius, this.radius, 0, 0, 0, 0, this.radius, this.radius
                };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case RIGHT: {
                float[] radius = new float[] {
                        0, 0, this.radius, this.radius, this.radius, this.radius, 0, 0
                };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case TOP_LEFT_BOTTOM_RIGHT: {
                float[] radius = new float[] { this.radius, this.radius, 0, 0, this.radius, this.radius, 0, 0 };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case TOP_RIGHT_BOTTOM_LEFT: {
                float[] radius = new float[] { 0, 0, this.radius, this.radius, 0, 0, this.radius, this.radius };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT: {
                float[] radius = new float[] {
                        this.radius, this.radius, this.radius, this.radius, this.radius, this.radius,
                        0, 0
                };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT: {
                float[] radius = new float[] {
                        0, 0, this.radius, this.radius, this.radius, this.radius, this.radius, this.radius
                };
                drawRoundRect(radius, canvas, paint, path, width, height);
                break;
            }
            // Not reached for any CornerType value, since each of the thirteen has its own case
            // above.
            default: {
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
            }
        }
    }

    /**
     * Adds a rectangle covering the whole bitmap, with the given corner radii, to the path and
     * fills it with the shader paint, so only the area inside the rounded outline is painted onto
     * the result.
     */
    private void drawRoundRect(float[] radius, Canvas canvas, Paint paint, Path path, int width, int height) {
        RectF rectF = new RectF(0f, 0f, width, height);
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * Must agree with hashCode and updateDiskCacheKey so that Glide's caches match instances that
     * produce the same output.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            // Equality and hashing use the radius and the corner type.
            return radius == other.radius && cornerType == other.cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the id literal's hash with the corner type and the radius through Glide's
        // Util.hashCode, so equal instances hash equally.
        return Util.hashCode(
                "com.belvitia.app.gardencom.jxty.app.garden.customviews.GlideRoundedCornersTransform".hashCode(),
                Util.hashCode(cornerType, Util.hashCode(radius)));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // The radius goes in as four big-endian bytes, the default order of ByteBuffer; radius 12
        // adds 00 00 00 0C.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        // The corner type name follows, so a different corner type gives a different cache key.
        messageDigest.update(String.valueOf(cornerType).getBytes(CHARSET));
    }
}
