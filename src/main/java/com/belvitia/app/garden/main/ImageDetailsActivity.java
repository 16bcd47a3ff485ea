/*
 * Shows one event's detail images. The Events object comes from the "extra_model" intent extra,
 * its activity content becomes the toolbar title, and each image URL gets a new ImageView loaded
 * through Glide and appended to the bound LinearLayout.
 */
package com.belvitia.app.garden.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.utils.GlideImageUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.List;

public class ImageDetailsActivity extends AppCompatActivity {

    @BindView(R.id.image_layout)
    LinearLayout mImagesLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        // Binding has to follow setContentView, because the lookups search the content view that
        // call just installed.
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The default title is hidden because UiUtils adds its own title view to the toolbar on
        // the next lines.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // A launch without this extra leaves mText null, so the next line throws.
        Events mText = (Events) getIntent().getSerializableExtra("extra_model");
        UiUtils.addToolbarTitle(this, mToolbar, mText.getActivityContent());
        List<String> itemUrl = mText.getActivityDetailImg();
        // A null image list shows no images; the list order becomes the top-to-bottom order of the
        // views.
        if (itemUrl != null) {
            for (int i = 0; i < itemUrl.size(); i++) {
                ImageView mImageView = new ImageView(this);
                GlideImageUtils.loadImageForActivity(this, mImageView, itemUrl.get(i));
                mImagesLayout.addView(mImageView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the two bound fields; calling unbind a second time would throw.
        unbinder.unbind();
    }
}
