/*
 * Turns touches into zoom and pan on ImageViewTouchBase. Every event goes to a pinch detector and
 * to a gesture detector, which call zoomTo and panBy, so the base class keeps the scale between 1
 * and its maximum and keeps the picture centred or aligned to its edges. A quick upward swipe on
 * the unzoomed picture is reported to OnSwipeUpGestureListener.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * @desc : 双指缩放、拖动、双击放大/还原的图片；未放大时向上快速滑动回调 OnSwipeUpGestureListener
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private static final float DOUBLE_TAP_SCALE = 2f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private int minFlingVelocity;
    private OnSwipeUpGestureListener swipeUpListener;

    public ImageViewTouch(Context context) {
        super(context);
        // Four times the system's minimum fling speed, so only a deliberate flick counts as a
        // swipe up.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so multiplying it by the
                // current zoom gives the new total; zoomTo then clamps the result.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector go on to report the scroll, fling and
                // double tap that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging moves the picture only when it is zoomed, and not while a pinch is
                // running, so the two gestures do not fight.
                if (getScale() > 1f && !scaleDetector.isInProgress()) {
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: a zoomed picture returns to 1, and an unzoomed one doubles
                // around the tapped point.
                zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // An upward, mostly vertical fling on the unzoomed picture.
                if (getScale() <= 1f && swipeUpListener != null && e2.getPointerCount() == 1
                        && velocityY < -minFlingVelocity && Math.abs(velocityY) > Math.abs(velocityX)) {
                    swipeUpListener.onSwipeUp();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onTouchEvent never passes events to the View's own handling, so a long press is
                // forwarded here to reach any OnLongClickListener.
                performLongClick();
            }
        });
    }

    public void setSwipeUpGestureListener(OnSwipeUpGestureListener listener) {
        this.swipeUpListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface OnSwipeUpGestureListener {
        void onSwipeUp();
    }
}
