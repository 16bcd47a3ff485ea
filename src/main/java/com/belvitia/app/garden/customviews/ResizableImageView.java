package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * When a drawable is set, this view takes the width offered by the parent and derives a height
 * that keeps the drawable's aspect ratio; otherwise measuring is left to the superclass.
 */
public class ResizableImageView extends android.support.v7.widget.AppCompatImageView {
  public ResizableImageView(Context context) {
    super(context);
  }

  public ResizableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Drawable d = getDrawable();

    if (d != null) {
      // 图片宽高比
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // The height is rounded up. With width 100 and a 3×7 drawable, 100×7/3 = 233.3 gives 234;
      // with width 1080 and a 400×300 drawable, the result is 810.
      int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
      setMeasuredDimension(width, height);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
