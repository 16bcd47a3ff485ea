/*
 * Shows a fixed layout in a frameless dialog with a transparent window and closes when the
 * action_close view is tapped. onCreateView binds the click handler, and onDestroyView releases
 * it.
 */
package com.belvitia.app.garden.customviews;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;

public class CapitalChangesDialog extends DialogFragment {

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除背景灰色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_capital_change, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.action_close)
    public void onClick(View view) {
        // action_close is the only id routed to this handler, so the check holds for every bound
        // click.
        if (view.getId() == R.id.action_close) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the click listener set during bind.
        unbinder.unbind();
    }
}
