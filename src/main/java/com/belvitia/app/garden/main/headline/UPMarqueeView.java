/*
 * Shows a list of views one at a time and swaps them every 3000 ms, using the marquee in and out
 * animations loaded from resources. The constructor sets the interval and both animations once,
 * and setViews then replaces the children and starts the flipping.
 */
package com.belvitia.app.garden.main.headline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.belvitia.app.garden.R;

import java.util.List;

/**
 *  自定义ViewFlipper ：实现走马灯效果
 */
public class UPMarqueeView extends ViewFlipper {
    private Context mContext;

    private boolean isSetAnimDuration = false;
    private int interval = 3000;
    private int animDuration = 800; // 动画持续时间

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    /**
     * Runs once, from the constructor, so the interval and both animations apply to each later
     * setViews call.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;

        // 设置走马灯展示间隔
        setFlipInterval(interval);

        // 动画进入 和 动画离开
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);

        if (isSetAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);


    }
    /**
     * A null or empty list is ignored, and any current children and flipping stay as they are.
     * Otherwise the old children are removed first, the new ones are added in list order, and
     * flipping starts.
     */
    public void setViews(List<View> views) {
        if (views == null || views.size() == 0)
            return;

        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }

        startFlipping();
    }

}
