/*
 * Hosts a BoxListFragment for the catalog id passed in the launching intent, under a toolbar whose
 * back arrow acts like the back key.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

public class BoxListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_list);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The built-in title is hidden, and an empty text title is added through UiUtils instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Defaults to 0 when the intent has no extra_catalog_id.
        int catalogId = getIntent().getIntExtra("extra_catalog_id", 0);

        BoxListFragment listFragment =
                (BoxListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // A fragment already in contentFrame, as after the activity is recreated, is reused, so a
        // second copy is not added.
        if (null == listFragment) {
            listFragment = BoxListFragment.newInstance(catalogId);
            UiUtils.addFragment(getSupportFragmentManager(), listFragment, R.id.contentFrame);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the toolbar binding made in onCreate.
        unbinder.unbind();
    }
}
