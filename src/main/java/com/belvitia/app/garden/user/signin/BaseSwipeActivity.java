/*
 * Base activity that turns horizontal flings anywhere on the screen into onSwipeLeft and
 * onSwipeRight calls for subclasses. Every touch passes through the GestureDetector in
 * dispatchTouchEvent before child views see it, and a recognised swipe is consumed there.
 */
package com.belvitia.app.garden.user.signin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Activity 左滑和右滑监听基类
 */
public abstract class BaseSwipeActivity extends AppCompatActivity {

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(new SwipeGestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The null check covers events that arrive before onCreate has built the detector.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev))
            return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    protected abstract void onSwipeRight();

    protected abstract void onSwipeLeft();


    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Distances are in pixels: a fling that drifts more than 250 vertically is treated as
            // a scroll, not a swipe.
            if (Math.abs(e1.getY() - e2.getY()) > 250) // 限制手指上下滑动
                return false;
            // A swipe needs more than 120 px of horizontal travel and more than 200 px/s of
            // horizontal speed; moving from x 400 to x 250 is 150 px leftwards, so onSwipeLeft
            // runs.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                // 向左滑动
                onSwipeLeft();
                return true;
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                // 向右滑动
                onSwipeRight();
                return true;
            }
            return false;
        }
    }
}
