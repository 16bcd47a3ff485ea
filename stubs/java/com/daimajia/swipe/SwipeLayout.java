/*
 * Stand-in for AndroidSwipeLayout's SwipeLayout (a library that no registry serves): its last
 * child is the surface, its first child the bottom view that a swipe to the left reveals at the
 * right edge, moving in with the surface (PullOut, the one mode its caller sets).
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Moves the surface left by dragDistance and the bottom view in from the right edge by
 * translation, and place() sets both from that one value. A horizontal drag past the touch slop is
 * taken from the parent and clamped between 0 and the bottom view's width. On release the row
 * snaps open if past half that width, otherwise closed, animating over 200 ms and telling the
 * listener.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        PullOut
    }

    /** Told when the user's swipe leaves the layout open or closed. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final int touchSlop;
    private SwipeListener listener;
    /** How far the surface is moved left, 0 (closed) to the bottom view's width (open). */
    private int dragDistance;
    private float downX;
    private float downY;
    private int downDistance;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The mode is ignored: this stub always pulls the bottom view out with the surface, while the
     * library also has a LayDown mode.
     */
    public void setShowMode(ShowMode mode) {
    }

    /** The item manager sets one listener per layout. */
    public void addSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void open(boolean smooth) {
        moveTo(maxDistance(), smooth);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View bottom() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int maxDistance() {
        View bottom = bottom();
        return bottom == null ? 0 : bottom.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = bottom();
        if (bottomView != null) {
            int width = bottomView.getMeasuredWidth();
            bottomView.layout(getWidth() - width, 0, getWidth(), getHeight());
        }
        // an open row stays open at the width the bottom view has now
        if (dragDistance > 0) {
            dragDistance = maxDistance();
        }
        place();
    }

    private void place() {
        View surface = surface();
        View bottomView = bottom();
        if (surface != null) {
            surface.setTranslationX(-dragDistance);
        }
        if (bottomView != null) {
            bottomView.setTranslationX(bottomView.getWidth() - dragDistance);
        }
    }

    private void moveTo(int distance, boolean smooth) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!smooth) {
            dragDistance = distance;
            place();
            return;
        }
        animator = ValueAnimator.ofInt(dragDistance, distance);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            dragDistance = (int) animation.getAnimatedValue();
            place();
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downDistance = dragDistance;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && bottom() != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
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
                downX = ev.getX();
                downY = ev.getY();
                downDistance = dragDistance;
                return bottom() != null;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int distance = (int) (downDistance - (ev.getX() - downX));
                    dragDistance = Math.max(0, Math.min(maxDistance(), distance));
                    place();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean open = dragDistance > maxDistance() / 2;
                    moveTo(open ? maxDistance() : 0, true);
                    if (listener != null && open) {
                        listener.onOpen(this);
                    } else if (listener != null) {
                        listener.onClose(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
