/*
 * Shows one horse's details. It reads a GoodsModel from the launching intent's EXTRA_HORSE extra,
 * feeds its detail images to a banner through a placeholder loader, and fills the name,
 * description and content text. The toolbar shows an empty title, its navigation icon acts as
 * back, and bindings are released in onDestroy.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.PlaceholderBannerLoader;
import com.belvitia.app.garden.utils.UiUtils;
import com.youth.banner.Banner;

public class HorseDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_horse_name)
    TextView mTvHorseName;
    @BindView(R.id.tv_horse_desc)
    TextView mTvHorseDesc;
    @BindView(R.id.tv_horse_content)
    TextView mTvHorseContent;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horse_details);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The action bar's own title is hidden, and addToolbarTitle then places an empty title on
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Callers must put a GoodsModel under EXTRA_HORSE; the lines below use it without a check.
        GoodsModel horse = (GoodsModel) getIntent().getSerializableExtra("EXTRA_HORSE");
        // The loader is set before the images and before start, so each image loads through it.
        mBanner.setImageLoader(new PlaceholderBannerLoader());
        mBanner.setImages(horse.getGoodsDetailImg());
        mBanner.start();
        mTvHorseName.setText(horse.getGoodsName());
        mTvHorseDesc.setText(horse.getGoodsDescription());
        mTvHorseContent.setText(horse.getGoodsContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the bound view fields.
        unbinder.unbind();
    }
}
