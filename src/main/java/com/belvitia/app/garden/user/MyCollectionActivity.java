/*
 * Hosts the user's collections as two swipeable tabs under a toolbar. onCreate binds the views and
 * sets the toolbar title and back navigation. It then gives the tab strip the ViewPager, the tab
 * titles and the two fragments, so the tabs and pages follow each other. onDestroy only releases
 * the view bindings.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingCollectionFragment;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;

public class MyCollectionActivity extends AppCompatActivity {

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.sliding_tab) SlidingTabLayout mSlidingTabLayout;
  @BindView(R.id.viewpager) ViewPager mViewPager;
  private Unbinder unbinder;

  /**
   * Titles pair with fragments by index: the first title labels MyCollectionFragment and the
   * second labels BookingCollectionFragment. Both lists must keep the same length and order.
   */
  private final String[] tabTitles = { "商城收藏", "预订收藏" };
  private ArrayList<Fragment> fragments = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_collection);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    UiUtils.setToolbarTitle(this, mToolbar, R.string.my_collection);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    fragments.add(MyCollectionFragment.newInstance());
    fragments.add(BookingCollectionFragment.newInstance());

    mSlidingTabLayout.setViewPager(mViewPager, tabTitles, this, fragments);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }
}
