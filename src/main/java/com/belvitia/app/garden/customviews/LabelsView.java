/*
 * Lays out text labels from left to right and wraps them onto a new line when the width runs out,
 * using the same spacing between labels and between lines. setLabels rebuilds the children.
 * onMeasure and onLayout apply the same wrapping rule, so the measured size matches where the
 * labels are placed. A tap on a label reports its view, its text and its position.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.DensityUtils;

import java.util.ArrayList;

/**
 * @desc : 流式排列的文字标签（搜索历史、热门搜索、评价标签），点击标签时回调
 */
public class LabelsView extends ViewGroup {

    /**
     * Pixel gap used both between labels on a line and between lines.
     */
    private int spacing;
    private OnLabelClickListener listener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = getResources().getDimensionPixelSize(R.dimen.labels_view_spacing);
    }

    /**
     * Replaces all labels; a null list just clears them.
     */
    public void setLabels(ArrayList<String> labels) {
        removeAllViews();
        if (labels == null) return;
        int paddingH = DensityUtils.dp2px(getContext(), 12);
        int paddingV = DensityUtils.dp2px(getContext(), 5);
        for (int i = 0; i < labels.size(); i++) {
            // Copies are taken per label so each click lambda reports its own text and index.
            final int position = i;
            final String text = labels.get(i);
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGray2Text));
            label.setBackgroundResource(R.drawable.shape_gray2_border_round);
            label.setPadding(paddingH, paddingV, paddingH, paddingV);
            label.setSingleLine(true);
            label.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLabelClick(v, text, position);
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every label stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0, lineHeight = 0, usedWidth = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A label that does not fit starts a new line, unless the line is still empty.
            if (lineWidth > 0 && lineWidth + spacing + w > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last line is closed here, because the loop only counts lines it has moved past; an
        // empty view ends up with just its padding.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY spec replace the content size and caps the content size
        // under AT_MOST.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight is in this view's own coordinates, hence r - l.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x carries the spacing after the previous label, so this test matches the lineWidth +
            // spacing + w check in onMeasure when the view gets the width it was measured for. The
            // first label on a line is never moved down.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(View label, String data, int position);
    }
}
