/*
 * Shows the platform date picker set to a given instant and, optionally, limited by minimum and
 * maximum instants; all three arrive as epoch milliseconds in the arguments. The chosen date goes
 * to the listener as year, month and day. The caller sets the listener and onDetach clears it, so
 * it has to be set again after the fragment is reattached.
 */
package com.belvitia.app.garden.customviews;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    private long minDate;
    private long maxDate;
    private long currentDate;
    private DateSelectListener dateSetListener;

    public static DatePickerFragment newInstance(long currentDate, long minDate, long maxDate) {
        Bundle args = new Bundle();
        args.putLong("min_date", minDate);
        args.putLong("max_date", maxDate);
        args.putLong("current_date", currentDate);
        DatePickerFragment f = new DatePickerFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            minDate = getArguments().getLong("min_date");
            maxDate = getArguments().getLong("max_date");
            currentDate = getArguments().getLong("current_date");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the default time zone; a currentDate of 0 opens on the date of the epoch instant in
        // that zone.
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date(currentDate));
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (dateSetListener != null) {
                    // The picker's month is zero-based
                    dateSetListener.onDateChosen(year, month + 1, dayOfMonth);
                }
            }
        }, year, month, day);

        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Zero means no lower bound; otherwise the bound is set one second before minDate.
        if (minDate != 0) {
            datePicker.setMinDate(minDate - 1000);
        }

        // Zero also means no upper bound here.
        if (maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }
        return datePickerDialog;
    }

    public void setOnDateChosenListener(DateSelectListener listener) {
        this.dateSetListener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dateSetListener = null;
    }

    public interface DateSelectListener {
        void onDateChosen(int year, int month, int day);
    }
}
