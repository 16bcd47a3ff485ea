/*
 * Hosts MyOrderFragment in contentFrame under a toolbar whose navigation icon acts as back. The
 * index to open comes from the "extra_current" int extra, defaults to 0, and is passed to
 * MyOrderFragment.newInstance.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.mall.MyOrderFragment;
import com.belvitia.app.garden.utils.UiUtils;

public class MyOrderActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        unbinder = ButterKnife.bind(this);

        // The toolbar has to become the support action bar before getSupportActionBar is called,
        // or that call returns null.
        setSupportActionBar(mToolbar);
        //设置toolbar不显示默认程序名
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.mall_order);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With no "extra_current" extra the index is 0.
        int index = getIntent().getIntExtra("extra_current", 0);
        MyOrderFragment orderFragment = (MyOrderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // On recreation the fragment manager restores the fragment already in contentFrame, so a
        // new one is added only on first creation and the restored one keeps its original index.
        if (orderFragment == null) {
            orderFragment = MyOrderFragment.newInstance(index);
            UiUtils.addFragment(getSupportFragmentManager(), orderFragment, R.id.contentFrame);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the toolbar binding after the activity itself has been torn down.
        unbinder.unbind();
    }
}
