/*
 * Hosts the cart screen. It places a CartFragment in contentFrame, built with the goods id from
 * the launching intent, and creates a HomePresenter that receives that fragment as its cart view.
 */
package com.belvitia.app.garden.cart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.HomePresenter;
import com.belvitia.app.garden.utils.UiUtils;

/**
 * 购物车活动类
 */
public class CartActivity extends AppCompatActivity {

    private HomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);

        //设置Fragment
        CartFragment cartFragment = (CartFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);

        //传递参数
        int extraGoodsId = getIntent().getIntExtra("extra_goods_id", 0);

        // After a configuration change the fragment manager has already restored the fragment,
        // which keeps its own arguments. No new one is added, and a launch without the extra
        // passes id 0.
        if (cartFragment == null) {
            cartFragment = CartFragment.newInstanceForGoods(extraGoodsId);
            //添加Fragment
            UiUtils.addFragment(getSupportFragmentManager(), cartFragment, R.id.contentFrame);
        }

        // 创建Presenter
        presenter = new HomePresenter(this);
        presenter.setCartView(cartFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }
}
