/*
 * Full-screen image viewer that takes an array of URLs and a start index. It builds one zoomable
 * page per non-blank URL and pages through them in a ViewPager, with a "current/total" label. A
 * long press offers to save the shown image through ImageUtils. An upward swipe animates the image
 * away and finishes the activity. The start index counts blank URLs, so it is shifted back by the
 * blanks before it.
 */
package com.belvitia.app.garden.customviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.ImageUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PictureViewActivity extends AppCompatActivity {

  /**
   * The index is the position in the full array; blank URLs are skipped later, and the index is
   * shifted back by the blanks that come before it.
   */
  public static Intent createIntent(Context context, String[] imageUrls, int index) {
    Intent i = new Intent(context, PictureViewActivity.class);
    i.putExtra("imageUrls", imageUrls);
    i.putExtra("imageIndex", index);
    return i;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_picture_view);
    // From API 19 the status bar is made translucent, so the images can extend beneath it.
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().setFlags(
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    loadImages();

    // The close button takes the same path as the back key.
    findViewById(R.id.close)
            .setOnClickListener(view -> onBackPressed());
  }

  private void loadImages() {

    final ViewPager pager = findViewById(R.id.viewpager);
    final List<View> views = new ArrayList<>();
    String[] imageUrls = (String[]) getIntent().getExtras().get("imageUrls");
    int imageIndex = getIntent().getIntExtra("imageIndex", 0);
    // With no URLs the method returns before the adapter and label are set, leaving an empty
    // pager.
    if (imageUrls == null) return;

    for (String url : imageUrls) {

      // A blank URL gets no page, which is why the start index is adjusted below.
      if (!TextUtils.isEmpty(url)) {
        final ImageViewTouch imageView = new ImageViewTouch(this);
        // 允许上下滑动
        imageView.setSwipeUpGestureListener(() -> {
          // 漂移出去
          animateOutAndFinish(imageView);
        });
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // The same drawable serves as placeholder and error image; RoundedCorners uses a radius of
        // 8 pixels.
        Glide.with(this).load(url).apply(new RequestOptions()
                .placeholder(R.drawable.full_picture_placeholder)
                .transform(new MultiTransformation(new RoundedCorners(8)))
                .error(R.drawable.full_picture_placeholder))
                .into(imageView);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The long press opens a one-item dialog; choosing it saves the view's drawing-cache
        // bitmap. The snackbar shows only when a non-empty path comes back. Returning true
        // consumes the long press.
        imageView.setOnLongClickListener(v -> {
          ItemsDialog.newInstance().show(new String[]{"保存图片"}, (dialog, which) -> {
            imageView.buildDrawingCache();
            Bitmap bitmap = imageView.getDrawingCache();
            String path = ImageUtils.insertImage(getContentResolver(), bitmap, "青禾农庄图片" + System.currentTimeMillis(), "");
            if (!TextUtils.isEmpty(path)) {
              SnackbarUtils.showSnackbar(PictureViewActivity.this, "图片保存成功！路径：" + path);
            }
          }, getSupportFragmentManager());
          return true;
        });
        views.add(imageView);
      }
    }
    PagerAdapter adapter = new ImagePagerAdapter(views);
    pager.setAdapter(adapter);
    // Counts the blanks before imageIndex. With ["a", "", "b", "c"] and index 2, one blank is
    // skipped, so page 1 ("b") opens.
    int skipped = 0;
    for (int i = 0; i < imageIndex && i < imageUrls.length; i++) {
      if (TextUtils.isEmpty(imageUrls[i])) skipped++;
    }
    pager.setCurrentItem(imageIndex - skipped, false);

    final TextView label = findViewById(R.id.label);
    // Reads the pager's actual current item, e.g. "2/3" for the example above.
    label.setText(String.format(Locale.CHINA, "%d/%d", pager.getCurrentItem() + 1, views.size()));
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Keeps the label in step with swipes; position is zero-based, hence the +1.
        label.setText(String.format(Locale.CHINA, "%d/%d", position + 1, views.size()));
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Moves the image up 2000 px and fades it, then back, over 500 ms. After 200 ms, end() jumps the
   * set to its final values, which put the image back in place at full opacity, so it is hidden
   * before finish() to keep it from flashing back.
   */
  private void animateOutAndFinish(ImageView imageView) {

    ObjectAnimator mv = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -2000, 0f);
    ObjectAnimator al = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f, 1f);

    final AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(500);
    animatorSet.playTogether(mv, al);
    animatorSet.start();

    new Handler().postDelayed(() -> {
      animatorSet.end();
      imageView.setVisibility(View.INVISIBLE);
      finish();
    }, 200);
  }

  /**
   * Pages are views built in advance. Each view is added or removed by position and serves as its
   * own key object, so isViewFromObject checks identity.
   */
  private static class ImagePagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    ImagePagerAdapter(List<View> pageList) {
      this.pageViews = pageList;
    }

    @Override
    public int getCount() {
      return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

      container.addView(pageViews.get(position));
      return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

      container.removeView(pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

      return arg0 == arg1;
    }
  }
}
