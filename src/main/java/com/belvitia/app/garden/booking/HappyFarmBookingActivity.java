/*
 * Collects a booking (date, name, phone and a stepper count) and places each valid submission at
 * the top of an on-screen list drawn by BookingItemAdapter. onCreate binds views, sets up the
 * toolbar, and wires the list so a child click removes that entry. It also fills the date label
 * with today's month, day and a weekday name from R.array.weeks. Tapping the date opens a picker
 * limited to about the next six days; the add action checks name, then phone, stopping with a
 * snackbar at the first failure. Bookings live only in bookingList, in memory.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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

public class HappyFarmBookingActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNum;
    @BindView(R.id.cart_amount_view)
    CartAmountView mCartAmountView;
    /**
     * Shared with the adapter by reference; every change here is followed by notifyDataSetChanged.
     */
    private List<BookingPreModel> bookingList = new ArrayList<>();
    private BookingItemAdapter adapter;
    private Unbinder unbinder;
    /**
     * Indexed with Calendar.DAY_OF_WEEK values, which run from 1 for Sunday to 7 for Saturday.
     */
    private String[] weekNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happy_farm_booking);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.booking_details);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookingItemAdapter(bookingList);
        mRecyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // rather than scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child-view click removes the booking at that position and redraws the whole
                // list.
                bookingList.remove(position);
                HappyFarmBookingActivity.this.adapter.notifyDataSetChanged();
            }
        });

        // The count is not tracked as it changes; submitBooking reads it from the view.
        mCartAmountView.setCartAmountChangeListener((amount) -> {
        });

        weekNames = getResources().getStringArray(R.array.weeks);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.MONTH is 0-based, so March reads 2 and is shown as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String dateText = String.format(getString(R.string.date_style), month, day, weekNames[week]);
        mTvDate.setText(dateText);
    }

    @OnClick({R.id.tv_date, R.id.action_add_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_add_img:
                submitBooking();
                break;
            case R.id.tv_date:
                Date now = new Date();
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(now);
                calendar.add(Calendar.MONTH, 1);
                // Start and minimum are both now minus one second; the maximum is now plus
                // 1000*60*60*24*6 = 518,400,000 ms (six days), which stays within int range.
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(now.getTime() - 1000, now.getTime() - 1000, now.getTime() +
                        1000 * 60 * 60 * 24 * 6);
                datePickerFragment.setOnDateChosenListener(new DatePickerFragment.DateSelectListener() {
                    @Override
                    public void onDateChosen(int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        // The picker reports a 1-based month, converted here back to Calendar's
                        // 0-based form (5 becomes 4, May) before the weekday is read.
                        cal.set(Calendar.MONTH, month - 1);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        int week = cal.get(Calendar.DAY_OF_WEEK);
                        String dateText = String.format(getString(R.string.date_style), month, day, weekNames[week]);
                        mTvDate.setText(dateText);
                    }
                });
                datePickerFragment.show(getSupportFragmentManager(), "DATE");
                break;
        }
    }

    private void submitBooking() {
        String name = mEtName.getText().toString().trim();
        // The name is checked first; a name that is empty after trimming ends the submission
        // before the phone is read.
        if (TextUtils.isEmpty(name)) {
            SnackbarUtils.showSnackbar(HappyFarmBookingActivity.this, R.string.please_input_name);
            return;
        }
        String tel = mEtPhoneNum.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(tel)) {
            SnackbarUtils.showSnackbar(HappyFarmBookingActivity.this, R.string.phone_number_error);
            return;
        }
        BookingPreModel bookingModel = new BookingPreModel();
        bookingModel.setBookingDate(mTvDate.getText().toString());
        bookingModel.setUserName(name);
        bookingModel.setBookingTel(tel);
        // The stepper amount is stored as a string in the booking time field.
        bookingModel.setBookingTime(mCartAmountView.getCartAmout() + "");
        bookingModel.setBookingName("");
        // Inserted at index 0 so the newest booking appears at the top.
        bookingList.add(0, bookingModel);
        adapter.notifyDataSetChanged();
        // Posted so the scroll runs after the list has laid out the new row; it scrolls to a fixed
        // y of 700 px.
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
        // Releasing the bindings nulls the view fields and detaches the click listeners set up for
        // this activity.
        unbinder.unbind();
    }
}
