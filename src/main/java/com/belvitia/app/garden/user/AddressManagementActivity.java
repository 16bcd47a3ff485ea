/*
 * Hosts either the address list or the address editor in the content frame and wires that fragment
 * to a new UserPresenter. The launch intent's "extra_add" flag chooses which one. A fragment
 * already in the frame, for example after the activity is re-created, is reused rather than added
 * again, and the presenter is pointed at it either way. The save menu item is shown and acted on
 * only while the editor is in the frame. Back navigation that leaves the activity running puts the
 * toolbar title back.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.utils.UiUtils;

public class AddressManagementActivity extends AppCompatActivity implements AddressManagementFragment
        .AddressManagementListener {
    private UserPresenter presenter;
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens, so the content
        // frame keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_address_management);

        // Must come after setContentView, because binding looks up the toolbar in the layout that
        // was just inflated.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        // getSupportActionBar is non-null only after setSupportActionBar. The built-in title is
        // hidden because UiUtils sets the toolbar title itself.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.address_management);
        // The navigation icon goes through onBackPressed so that the title reset there runs as
        // well.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Missing extras give false and false, and the model is null.
        boolean fromPicker = getIntent().getBooleanExtra("extra_from", false);
        boolean isAdd = getIntent().getBooleanExtra("extra_add", false);
        AddressModel addressModel = (AddressModel) getIntent().getSerializableExtra("extra_model");

        presenter = new UserPresenter(this);

        if (isAdd) {
            // The second argument is true only when no model was passed. The add button passes
            // null, giving true; the edit icon passes a row's model, giving false.
            AddressEditFragment addressEditFragment =
                    (AddressEditFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            if (addressEditFragment == null) {
                addressEditFragment = AddressEditFragment.newInstance(addressModel, addressModel == null);
                UiUtils.addFragment(getSupportFragmentManager(), addressEditFragment, R.id.contentFrame);
            }
            presenter.setAddressEditView(addressEditFragment);
        } else {
            AddressManagementFragment addressFragment = (AddressManagementFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.contentFrame);
            if (addressFragment == null) {
                // The delivery value 0 goes into the arguments, but the fragment's onCreate reads
                // only "extra_from".
                addressFragment = AddressManagementFragment.newInstance(fromPicker, 0);
                UiUtils.addFragment(getSupportFragmentManager(), addressFragment, R.id.contentFrame);
            }
            // The same list fragment is registered as the store view too, so store search results
            // from a pick come back to it.
            presenter.setAddressListView((CouponsContract.AddressListView) addressFragment);
            presenter.setStoreView(addressFragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        MenuItem action = menu.findItem(R.id.action_save);
        // Save is visible only when the fragment currently in the frame is the editor.
        action.setVisible(fragment instanceof AddressEditFragment);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // Only the editor handles a selection; any other fragment falls through to the default
        // handling.
        if (fragment instanceof AddressEditFragment) {
            ((AddressEditFragment) fragment).saveAddress();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed may have finished the activity. The title is reset only when it is
        // still running.
        if (!isFinishing()) {
            UiUtils.setToolbarTitleText(mToolbar, R.string.address_management);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls mToolbar, so the toolbar must not be touched after this.
        unbinder.unbind();
        presenter = null;
    }

}
