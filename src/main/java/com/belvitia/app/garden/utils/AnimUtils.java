package com.belvitia.app.garden.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.belvitia.app.garden.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The "into the cart" flight of a goods picture, and the spinning of the locate icon.
 */
public final class AnimUtils {

    private static final long FLY_DURATION = 800;
    private static final long ROTATE_DURATION = 1000;

    private AnimUtils() {
    }

    /**
     * A copy of the goods picture flies on an arc from the picture to the cart icon inside root
     * and is removed when it lands; then the badges are refreshed (tag 1) and listener (may be
     * null) hears that the flight ended.
     */
    public static void startFlyAnimation(Activity activity, ImageView goodsImage, View cartView,
                                         final ConstraintLayout root, final Animator.AnimatorListener listener) {
        if (activity == null || goodsImage == null || cartView == null || root == null) {
            return;
        }
        // A picture not loaded yet flies as an empty view, so the badges still refresh on landing.
        Drawable picture = goodsImage.getDrawable();
        final ImageView flyingView = new ImageView(activity);
        flyingView.setImageDrawable(picture == null || picture.getConstantState() == null
                ? picture
                : picture.getConstantState().newDrawable());
        int size = Math.max(1, Math.min(goodsImage.getWidth(), goodsImage.getHeight()) / 2);
        root.addView(flyingView, new ConstraintLayout.LayoutParams(size, size));

        int[] rootLocation = new int[2];
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        goodsImage.getLocationInWindow(startLocation);
        cartView.getLocationInWindow(endLocation);

        float startX = startLocation[0] - rootLocation[0] + (goodsImage.getWidth() - size) / 2f;
        float startY = startLocation[1] - rootLocation[1] + (goodsImage.getHeight() - size) / 2f;
        float endX = endLocation[0] - rootLocation[0] + (cartView.getWidth() - size) / 2f;
        float endY = endLocation[1] - rootLocation[1] + (cartView.getHeight() - size) / 2f;

        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + endX) / 2f, Math.min(startY, endY) - size * 2, endX, endY);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float[] point = new float[2];

        ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(FLY_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            pathMeasure.getPosTan((float) animation.getAnimatedValue(), point, null);
            flyingView.setTranslationX(point[0]);
            flyingView.setTranslationY(point[1]);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(flyingView);
                EventBus.getDefault().post(new MessageEvent(1, null));
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        flyingView.setTranslationX(startX);
        flyingView.setTranslationY(startY);
        animator.start();
    }

    /**
     * Spins the view until the caller clears its animation.
     */
    public static void startRotateAnimation(Activity activity, ImageView view) {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(ROTATE_DURATION);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }
}
