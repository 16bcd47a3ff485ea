package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.UiUtils;

/**
 * Hosts a SearchFragment for the search type that IntentHelper.startSearch puts in the intent
 * (2 goods, 3 booking items). The fragment has its own search bar and back button.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // After a recreation the restored fragment is kept, so no second one is added.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            int type = getIntent().getIntExtra(IntentHelper.EXTRA_SEARCH_TYPE, 0);
            UiUtils.addFragment(getSupportFragmentManager(), SearchFragment.newInstance(type), R.id.contentFrame);
        }
    }
}
