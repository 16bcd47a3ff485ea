/*
 * Lets the user fill in a conference hall booking and keeps a list of the bookings added while the
 * screen is open. onCreate binds the views, sets up the toolbar and list, and shows today's date
 * and the first time option. onClick sends each tap to a screen launch, a date picker, a time list
 * or addBooking. addBooking checks the name and phone, turns the current date and time labels into
 * a BookingPreModel, and puts it at the top of the list the adapter shows. Tapping a child view
 * inside a row removes that row, and the views bound in onCreate are released in onDestroy.
 */
package com.belvitia.app.garden.booking;

import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * 会议室预订   界面
 */
public class ConferenceHallBookingActivity extends AppCompatActivity {
    private static final String TAG = "ConferenceHallBookingActivity";
    /**
     * Day names read from R.array.weeks, indexed directly by Calendar.DAY_OF_WEEK (1 for Sunday
     * through 7 for Saturday), so the array needs an entry at every index from 1 to 7.
     */
    private String[] weekNames;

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


    private Unbinder unbinder;

    private BookingItemAdapter adapter;
    /**
     * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
     * so the RecyclerView redraws.
     */
    private List<BookingPreModel> bookings = new ArrayList<>();
    /**
     * Choices for the time dialog; index 0 is also the label shown when the screen opens.
     */
    private final static String[] timeOptions = new String[]{
            "", "", ""
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_hall_booking);
        // Must run before any @BindView field is touched; every later line in onCreate depends on
        // the bound views.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
//      去掉默认 toolbar 的title
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.booking_details);
//      toolbar 的返回按钮
        mToolbar.setNavigationOnClickListener((view) -> onBackPressed());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookingItemAdapter(bookings);
        mRecyclerView.setAdapter(adapter);
        // With nested scrolling off the list does not scroll on its own, so it moves with the
        // surrounding NestedScrollView.
        mRecyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so removing it from bookings drops the same
                // row that was tapped.
                bookings.remove(position);
                ConferenceHallBookingActivity.this.adapter.notifyDataSetChanged();
            }
        });

        // Loaded before the date label is built below, and kept because the date picker callback
        // reuses it.
        this.weekNames = getResources().getStringArray(R.array.weeks);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.MONTH is zero-based, the displayed month is one-based
        String date = String.format(getString(R.string.date_style),
                month + 1,
                day,
                this.weekNames[dayOfWeek]);
        mTvDate.setText(date);
        // Starts with the first time option so a booking added without opening the time dialog
        // still has a time.
        mTvTime.setText(timeOptions[0]);
    }

    @OnClick({
            R.id.tv_please_select,
            R.id.tv_select,
            R.id.tv_date,
            R.id.tv_time,
            R.id.action_add_img})
    public void onClick(View v) {
        // Both select views open the same list screen; the date and time views open pickers; the
        // add action runs addBooking.
        switch (v.getId()) {
            case R.id.tv_please_select:
            case R.id.tv_select:
                startActivity(new Intent(this, HorseListActivity.class));
                break;
            case R.id.tv_date:
                Date now = new Date();
                Calendar cal = new GregorianCalendar();
                cal.setTime(now);
                cal.add(Calendar.MONTH, 1);
                // The picker range runs from one second before now to six days after now;
                // 1000*60*60*24*6 is 518,400,000 ms, which fits in an int before it is added to
                // the long time.
                DatePickerFragment dateDialog = DatePickerFragment.newInstance(now.getTime() - 1000,
                        now.getTime() - 1000,
                        now.getTime() + 1000 * 60 * 60 * 24 * 6);
                dateDialog.setOnDateChosenListener(new DatePickerFragment.DateSelectListener() {
                    @Override
                    public void onDateChosen(int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        String date = String.format(getString(R.string.date_style),
                                month,
                                day,
                                ConferenceHallBookingActivity.this.weekNames[dayOfWeek]);
                        mTvDate.setText(date);
                    }
                });
                dateDialog.show(getSupportFragmentManager(), "DATE");
                break;
            case R.id.tv_time:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                // which is the index of the tapped row, so it reads from the same array the dialog
                // was built from.
                builder1.setItems(timeOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvTime.setText(timeOptions[which]);
                    }
                });
                builder1.show();
                break;

            case R.id.action_add_img:
                addBooking();
                break;
        }
    }

    /**
     * Stops at the first failing check and shows a Snackbar, so nothing is added unless both the
     * name and the phone number pass.
     */
    private void addBooking() {
        String name = mEtName.getText().toString().trim();
        // trim() runs first, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            SnackbarUtils.showSnackbar(this, R.string.please_input_name);
            return;
        }

        String phoneNum = mEtPhoneNum.getText().toString().trim();
        // StringUtils.isPhoneNumber decides which numbers are accepted.
        if (!StringUtils.isPhoneNumber(phoneNum)) {
            SnackbarUtils.showSnackbar(this, R.string.phone_number_error);
            return;
        }

        BookingPreModel bookingPreModel = new BookingPreModel();
        // The date and time are taken from the labels as shown, not from a stored Calendar, so the
        // model holds display text.
        bookingPreModel.setBookingDate(mTvDate.getText().toString());
        bookingPreModel.setBookingTime("" + mTvTime.getText().toString());
        bookingPreModel.setUserName(name);
        bookingPreModel.setBookingTel(phoneNum);
        bookingPreModel.setBookingName("");
        bookingPreModel.setBookingPrice("");

        // Adding at index 0 puts the newest booking at the top of the list.
        bookings.add(0, bookingPreModel);
        adapter.notifyDataSetChanged();

        // Posted so the scroll runs after the list has been laid out with the new row; scrolling
        // at once would use the old height.
        mNestedScrollView.post(new Runnable() {
            public void run() {
                mNestedScrollView.smoothScrollTo(0, 700);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings after the activity has been torn down; the views must not be
        // used after this.
        unbinder.unbind();
    }
}
