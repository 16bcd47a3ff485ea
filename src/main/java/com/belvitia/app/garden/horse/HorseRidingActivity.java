/*
 * Activity that, in initView, inflates the horse-riding layout and then attaches itself to the
 * HorsePresenter held in its presenter field.
 */
package com.belvitia.app.garden.horse;

import android.support.v7.app.AppCompatActivity;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.di.Injectable;
import com.belvitia.app.garden.mvp.BaseView;

public class HorseRidingActivity extends AppCompatActivity implements BaseView, Injectable {
    /**
     * Package-private so HorseRidingActivityInjector can assign it; it must be set before
     * initView, or attachView throws NullPointerException.
     */
    HorsePresenter presenter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_horse_riding);
        presenter.attachView(this);
    }

    @Override
    public int getToolbarTitle() {
        return R.string.horse_riding;
    }
}
