/*
 * Hosts the logistics screen: it sets up the toolbar and puts one LogisticsFragment into the
 * content frame. Views are bound in onCreate and unbound in onDestroy.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

public class LogisticsActivity extends AppCompatActivity
{
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Hides the action bar's own title, since UiUtils.setToolbarTitle sets the title text on
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.check_logistics);

        // After recreation the fragment manager restores the fragment into contentFrame, so a new
        // one is added only when none is found.
        LogisticsFragment logisticsFragment =
                (LogisticsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (logisticsFragment == null) {
            logisticsFragment = LogisticsFragment.newInstance();
            UiUtils.addFragment(getSupportFragmentManager(), logisticsFragment, R.id.contentFrame);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbinder.unbind();
    }
}
