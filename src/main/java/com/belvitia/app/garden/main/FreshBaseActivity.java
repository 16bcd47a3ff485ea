/*
 * Screen that shows a column of images fetched by a HomePresenter: onCreate binds views, sets an
 * empty toolbar title, registers this activity as the search-hint callback and calls
 * loadFreshBase. Results arrive through showBanners, which builds one ImageView per image string
 * and appends it to the image layout, while progress and errors go to the progress bar and a
 * snackbar. onDestroy unbinds the views and unsubscribes the presenter if one is still set.
 */
package com.belvitia.app.garden.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.GlideImageUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

public class FreshBaseActivity extends AppCompatActivity implements BookingContract.SearchHintCallback {

    private static final String TAG = "FreshBaseActivity";

    private Unbinder unbinder;

    private BookingContract.BookingPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.image_layout)
    LinearLayout mImagesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fresh_base);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        presenter = new HomePresenter(this);
        presenter.setSearchHintCallback(this);
        presenter.loadFreshBase();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // attachPresenter accepts null, so the presenter may be missing by the time the activity
        // is destroyed.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // Casts the untyped argument; anything that is not a BookingPresenter throws
        // ClassCastException.
        attachPresenter((BookingContract.BookingPresenter) presenter);
    }

    public void attachPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showBanners(String[] data) {
        // Null or empty input adds nothing and leaves any existing images in place.
        if (data != null && data.length > 0) {
            for (String img : data) {
                // No layout params are set, so the LinearLayout's defaults apply to each image.
                ImageView iv = new ImageView(this);
                GlideImageUtils.loadImageForActivity(this, iv, img);
                // Each call appends without removing old children, so two calls with 3 images each
                // leave 6 views.
                mImagesLayout.addView(iv);
            }
        }
    }
}
