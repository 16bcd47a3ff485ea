/*
 * Hosts the store-switching screen. It sets up the toolbar with a title and back navigation, reads
 * the store passed in the intent, and places a NearbyStorev2Fragment built from it into the
 * content frame.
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
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.utils.UiUtils;

public class SwitchStoreActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swtch_store);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.switch_store);

        // Passed as is to the fragment; it is null when the extra is absent.
        StoreModel storeModel = (StoreModel) getIntent().getSerializableExtra(
                "EXTRA_STORE");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // After re-creation the fragment manager restores the fragment, so a new one is added only
        // when none is found.
        NearbyStorev2Fragment fragment = (NearbyStorev2Fragment)
                getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = NearbyStorev2Fragment.newInstance(storeModel);
            UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }

    /**
     * Unbinding after super clears the toolbar field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
