/*
 * Hosts a screen whose only bound view is a toolbar. After the layout is inflated and bound, the
 * toolbar is installed as the activity's action bar with its built-in title turned off. A title is
 * then set through UiUtils, and the navigation icon acts as the back button. The binding is
 * released in onDestroyView.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

public class MyQrcodeFragment extends Fragment {

    private Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public MyQrcodeFragment() {
    }

    public static MyQrcodeFragment newInstance() {
        return new MyQrcodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_qrcode, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(getActivity(), mToolbar, R.string.my_qrcode);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon hands over to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
