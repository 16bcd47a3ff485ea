package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

/**
 * Hosts MyDistributionFragment in contentFrame, where it also opens its member, QR code, income
 * and withdrawal pages. The fragment has its own back button, so there is no toolbar here.
 */
public class MyDistributionActivity extends AppCompatActivity {
    private UserPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_distribution);

        MyDistributionFragment fragment = (MyDistributionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = MyDistributionFragment.newInstance();
            UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // The presenter hands itself to the fragment through setPresenter, which must happen
        // before the fragment's onActivityCreated loads the summary.
        presenter = new UserPresenter(this);
        presenter.setDistributionView(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        presenter = null;
    }
}
