/*
 * Shows the detail images of one goods item stacked in a layout, one ImageView per URL. The item
 * comes in the launching Intent as a Serializable GoodsModel under the TAG key. onCreate binds the
 * views, sets up the toolbar with an empty title and a back action, then loads each URL into a new
 * ImageView in list order.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.GlideImageUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.List;

/**
 * 菜详情
 */
public class DishesDetailsActivity extends AppCompatActivity {
    public static final String TAG = DishesDetailsActivity.class.getSimpleName();
    /**
     * Has the same value as TAG, so callers may use either key; onCreate reads the extra with TAG.
     */
    public static final String EXTRA_GOODS = TAG;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.image_layout)
    LinearLayout mImagesLayout;


    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishes_details);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
//      去掉默认 toolbar 的title
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.addToolbarTitle(this, mToolbar, "");
//      toolbar 的返回按钮
        mToolbar.setNavigationOnClickListener((view) -> onBackPressed());

        // The extra must be present: getSerializableExtra returns null when it is missing, and the
        // next line would then throw.
        GoodsModel goodsModel = (GoodsModel) getIntent().getSerializableExtra(TAG);
        List<String> imgsUrl = goodsModel.getGoodsDetailImg();
        // Views are added in list order, so the first URL appears at the top of the layout.
        for (int i = 0; i < imgsUrl.size(); i++) {
            ImageView imageView = new ImageView(this);
            // The load goes through GlideImageUtils with this activity; the view is added right
            // away, before its image arrives.
            GlideImageUtils.loadImageForActivity(this, imageView, imgsUrl.get(i));
            mImagesLayout.addView(imageView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
