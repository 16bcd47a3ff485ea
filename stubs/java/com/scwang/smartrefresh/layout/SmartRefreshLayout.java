/*
 * Stand-in for SmartRefreshLayout (a library that no registry serves): a layout holding one
 * content view that can be pulled down while the content is at its top. It reports the pull and
 * the way back to its OnMultiPurposeListener (the only callbacks its caller acts on).
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    private final RefreshHeader header = new RefreshHeader() {
    };
    private final int headerHeight;
    private final int extendHeight;
    private final int touchSlop;

    private OnMultiPurposeListener listener;
    private float downY;
    private boolean dragging;
    private int offset;
    private ValueAnimator backAnimator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (100 * density);
        extendHeight = (int) (200 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (!dragging && ev.getY() - downY > touchSlop && backAnimator == null
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return backAnimator == null;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (ev.getY() - downY <= touchSlop) {
                        return true;
                    }
                    dragging = true;
                    downY = ev.getY();
                }
                pull((int) Math.max(0, Math.min((ev.getY() - downY) * DRAG_RATE, headerHeight + extendHeight)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void pull(int newOffset) {
        offset = newOffset;
        moveContent();
        if (listener != null) {
            listener.onHeaderPulling(header, offset / (float) headerHeight, offset, headerHeight, extendHeight);
        }
    }

    /**
     * Release always springs back to zero, even past headerHeight, and no refresh starts: this
     * stub never calls onHeaderReleased, onRefresh or onStateChanged, unlike SmartRefreshLayout,
     * which enters its refreshing state when released beyond the header height.
     */
    private void release() {
        backAnimator = ValueAnimator.ofInt(offset, 0);
        backAnimator.setDuration(250);
        backAnimator.addUpdateListener(animation -> {
            offset = (int) animation.getAnimatedValue();
            moveContent();
            if (listener != null) {
                listener.onHeaderReleasing(header, offset / (float) headerHeight, offset, headerHeight, extendHeight);
            }
        });
        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                backAnimator = null;
            }
        });
        backAnimator.start();
    }

    private void moveContent() {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }
}
