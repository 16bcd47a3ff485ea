/*
 * Shows a HotelBookingDetailsFragment inside a dialog with no title and a close button. The three
 * values from newInstance travel in the arguments and are handed to the child fragment the first
 * time the view is created. The window is widened to the full screen width in onStart.
 */
package com.belvitia.app.garden.customviews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.HotelBookingDetailsFragment;

/**
 * @desc : 酒店房态弹窗，内容为 HotelBookingDetailsFragment（按日的剩余房量）
 */
public class HotelBookingDetailsDialogv2 extends DialogFragment {

    /**
     * The same three values HotelBookingDetailsFragment.newInstance takes: hotel catalog id, room
     * goods id and the server date.
     */
    public static HotelBookingDetailsDialogv2 newInstance(int catalogId, int goodsId, String time) {
        // These keys must match the ones read back in onViewCreated; arguments survive recreation,
        // so the values are still there after a restart.
        Bundle args = new Bundle();
        args.putInt("extra_catalogId", catalogId);
        args.putInt("extra_goodsId", goodsId);
        args.putString("extra_time", time);
        HotelBookingDetailsDialogv2 dialog = new HotelBookingDetailsDialogv2();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hotel_booking_v2, container, false);
        // The close button only dismisses the dialog and reports nothing to the caller.
        view.findViewById(R.id.action_hotel_booking_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment is restored by the child fragment manager.
        if (savedInstanceState == null && getArguments() != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_hotel_booking_container, HotelBookingDetailsFragment.newInstance(
                            getArguments().getInt("extra_catalogId"),
                            getArguments().getInt("extra_goodsId"),
                            getArguments().getString("extra_time")))
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The day grid needs the full width.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // This runs in onStart because the dialog window exists by then. getDialog() is null
            // when the fragment is shown embedded rather than as a dialog, hence the checks.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
