/*
 * Hosts a CommentFragment in contentFrame under a toolbar whose navigation icon acts as back. The
 * fragment is created only when the fragment manager holds none, so a recreated activity keeps the
 * restored fragment instead of stacking a second one.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

/**
 * 全部评论
 */
public class CommentActivity extends AppCompatActivity {

  @BindView(R.id.toolbar) Toolbar mToolbar;
  private Unbinder unbinder;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    UiUtils.setToolbarTitle(this, mToolbar, R.string.goods_comment);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    // Both extras default to 0. The value read from "extra_goodsid" becomes the fragment's goodsId
    // argument, and count and type are passed as 0.
    int count = getIntent().getIntExtra("extra_count", 0);
    int type = getIntent().getIntExtra("extra_goodsid", 0 );

    CommentFragment fragment =
        (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    // findFragmentById returns the restored fragment after recreation, which is why adding is
    // skipped when it is non-null.
    if (fragment == null) {
      fragment = CommentFragment.newInstance(0, type, 0 );
      UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the toolbar binding made in onCreate.
    unbinder.unbind();
  }
}
