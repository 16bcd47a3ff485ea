/*
 * Lets the user build a local list of leisure bookings. The user picks a date (today by default)
 * and one of three fixed time slots, enters a name and phone number, and presses add to put an
 * entry at the top of a RecyclerView inside a scroll view. Nothing is sent anywhere: bookingList
 * and bookingAdapter are the only state, and tapping a row's child view deletes that row. onCreate
 * binds the views before touching any of them, and onDestroy unbinds them.
 */
package com.belvitia.app.garden.booking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.customviews.DatePickerFragment;
import com.belvitia.app.garden.model.BookingPreModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class LeisureBookingActivity extends AppCompatActivity {

    /**
     * The time dialog offers these by index, and the first entry is the slot shown at start-up.
     */
    private static final String[] timeSlots = {
            "08:00 - 08:45", "09:00 - 09:45", "10:00 - 10:45"
    };
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNum;
    @BindView(R.id.cart_amount_view)
    CartAmountView mCartAmountView;
    private Unbinder unbinder;
    /**
     * bookingAdapter reads from this same list, so every change to it must be followed by a notify
     * call for the RecyclerView to redraw.
     */
    private List<BookingPreModel> bookingList = new ArrayList<>();
    private BookingItemAdapter bookingAdapter;
    private String[] weekNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leisure_booking);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.booking_details);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookingAdapter = new BookingItemAdapter(bookingList);
        mRecyclerView.setAdapter(bookingAdapter);
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the whole page scrolls as one.
        mRecyclerView.setNestedScrollingEnabled(false);
        bookingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The clicked child's position indexes straight into bookingList, so exactly that
                // row is dropped. The full refresh then rebinds the remaining positions, which
                // have all shifted by one.
                bookingList.remove(i);
                bookingAdapter.notifyDataSetChanged();
            }
        });
        mCartAmountView.setCartAmountChangeListener(num -> {

        });
        weekNames = getResources().getStringArray(R.array.weeks);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.MONTH is zero-based; the date picker reports months starting at 1
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // The Calendar DAY_OF_WEEK value is used directly as the index into weekNames. For
        // example, on a Tuesday DAY_OF_WEEK is 3, so weekNames[3] is shown next to the month and
        // day.
        String dateStr = String.format(getString(R.string.date_style), month, day, weekNames[week]);
        mTvDate.setText(dateStr);
        mTvTime.setText(timeSlots[0]);
    }

    @OnClick({R.id.tv_date, R.id.tv_time, R.id.action_add_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date: {

                Date now = new Date();
                Calendar endDay = new GregorianCalendar();
                endDay.setTime(now);
                endDay.add(Calendar.MONTH, 1);
                // All three arguments are epoch milliseconds. The first two are one second before
                // now, and the third is now plus 6 × 3600 × 24 × 1000 = 518,400,000 ms, which is
                // six days ahead.
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(now.getTime()-1000, now.getTime()-1000, now.getTime() + 3600 * 24 * 1000L * 6);
                datePickerFragment.setOnDateChosenListener(new DatePickerFragment.DateSelectListener() {
                    @Override
                    public void onDateChosen(int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        // The picker's 1-based month is turned back into Calendar's 0-based one.
                        // The instance starts at the current time, so only year, month and day
                        // change before DAY_OF_WEEK is recomputed from them.
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DATE, day);
                        int week = calendar.get(Calendar.DAY_OF_WEEK);
                        String dateStr = String.format(getString(R.string.date_style), month, day, weekNames[week]);
                        mTvDate.setText(dateStr);
                    }
                });
                datePickerFragment.show(getSupportFragmentManager(), "DATE");
                break;
            }
            case R.id.tv_time: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(timeSlots, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // i is the tapped row, which matches an index in timeSlots because the
                        // same array was given to setItems.
                        mTvTime.setText(timeSlots[i]);
                    }
                });
                builder.show();
                break;
            }
            case R.id.action_add_img:
                submitBooking();
                break;
        }
    }

    /**
     * Checks the name, then the phone number, and stops at the first failure with a snackbar. Only
     * after both pass does it build a BookingPreModel from the on-screen date, time slot and cart
     * amount.
     */
    private void submitBooking() {
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SnackbarUtils.showSnackbar(this, R.string.please_input_name);
            return;
        }
        String phone = mEtPhoneNum.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phone)) {
            SnackbarUtils.showSnackbar(this, R.string.phone_number_error);
            return;
        }
        BookingPreModel preModel = new BookingPreModel();
        preModel.setBookingDate(mTvDate.getText().toString());
        preModel.setBookingTime("时间段 : " + mTvTime.getText().toString());
        preModel.setUserName(name);
        preModel.setBookingTel(phone);
        preModel.setBookingName("动态指定 ："+mCartAmountView.getCartAmout());
        preModel.setBookingPrice("预订金额 ：￥ 888");
        // Inserting at index 0 keeps the newest booking first.
        bookingList.add(0, preModel);
        bookingAdapter.notifyDataSetChanged();
        // Posting delays the scroll until after the pending layout pass, so the scroll view
        // already includes the new row. The 700 is a fixed y offset in pixels.
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.smoothScrollTo(0, 700);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views and their click listeners. The binding throws if unbind runs a
        // second time.
        unbinder.unbind();
    }
}
