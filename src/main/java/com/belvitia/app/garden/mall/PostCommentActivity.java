/*
 * Hosts the comment form for one order. It sets up the toolbar and places a PostCommentFragment,
 * built from the order in the "extra_order" extra, into contentFrame. It then attaches a new
 * MallPresenter to that fragment as its comment view.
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
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.UiUtils;

public class PostCommentActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private MallPresenter presenter;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        UiUtils.setToolbarTitle(this, mToolbar, R.string.post_comment);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        MyOrderModel order = (MyOrderModel) getIntent().getSerializableExtra("extra_order");
        // After a recreation the fragment manager already holds the earlier fragment, so it is
        // reused instead of being added twice; the order extra is used only for a new fragment.
        PostCommentFragment fragment = (PostCommentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (fragment == null) {
            fragment = PostCommentFragment.newInstance(order);
            UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // A fresh presenter is created on every onCreate and attached to whichever fragment is
        // current, so a reused fragment is linked again.
        presenter = new MallPresenter(this);

        presenter.attachCommentView(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

        presenter = null;
    }
}
