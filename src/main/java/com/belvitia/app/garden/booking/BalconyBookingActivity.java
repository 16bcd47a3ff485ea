/*
 * Shows a booking form with a toolbar, a people counter, a fixed price, a date field, a time-slot
 * field, and name and phone inputs. onCreate binds the views through ButterKnife, fills the date
 * with today and the time with the first slot, then registers a counter listener. Every bound
 * click goes to onClick, which switches on the view id. The date and time views open a date picker
 * or a slot list dialog, and other views open list screens. The add action checks the inputs and
 * builds a BookingPreModel from the displayed texts. The Unbinder taken in onCreate is released in
 * onDestroy, and the bound view fields are cleared at that point.
 */
package com.belvitia.app.garden.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.customviews.DatePickerFragment;
import com.belvitia.app.garden.model.BookingPreModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BalconyBookingActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.cart_amount_view_people)
    CartAmountView mCavPeopleNum;

    @BindView(R.id.tv_tea_place_price)
    TextView mTvTeaPlacePrice;

    @BindView(R.id.tv_date)
    TextView mTvDate;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.et_name)
    EditText mEtName;

    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNum;

    private Unbinder unbinder;

    /**
     * Shared by the initial time text and the slot dialog. The dialog's chosen index reads this
     * same array, so the time shown is always one of these entries.
     */
    private static final String[] timeSlots = {"08:00 - 08:45", "09:00 - 09:45", "10:00 - 10:45"};

    /**
     * Loaded in onCreate and reused by the date picker callback, so it is set before any date can
     * be picked.
     */
    private String[] weekNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balcony_booking);

        // Binding must come first, because every view field used below is null until this returns.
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

        // The goods_price format receives the literal "30" as its argument.
        mTvTeaPlacePrice.setText(String.format(getString(R.string.goods_price), "30"));

        weekNames = getResources().getStringArray(com.belvitia.app.garden.R.array.weeks);
        Calendar c = Calendar.getInstance();
        Date d = new Date();
        c.setTime(d);
        // Calendar.MONTH is zero-based, so January (0) is displayed as 1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is used directly as the index, so
        // weekNames is read at positions 1 to 7.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String s = String.format(getString(R.string.date_style), month, day, weekNames[dayOfWeek]);
        mTvDate.setText(s);
        mTvTime.setText(timeSlots[0]);
        initPeopleNumView();
    }

    private void initPeopleNumView() {
        mCavPeopleNum.setCartAmountChangeListener(new CartAmountView.CartAmountChangeListener() {
            @Override
            public void onCartAmountChanged(int amount) {
                // Amount changes are currently ignored
            }
        });
    }

    @OnClick({
            R.id.tv_date,
            R.id.tv_time,
            R.id.tv_dishes,
            R.id.tv_select,
            R.id.tv_please_select_dishes,
            R.id.tv_please_select,
            R.id.action_add_img
    })
    public void onClick(View view) {
        // Several views share this handler and the clicked view's id picks the action. The dishes
        // pair and the select pair each have two views that open the same screen.
        switch (view.getId()) {
            case R.id.tv_date:
                Date nowDate = new Date();
                Calendar date = new GregorianCalendar();
                date.setTime(nowDate);
                date.add(Calendar.MONTH, 1);
                // Passes the current time minus one second as the first two arguments, and the
                // current time plus six days as the third. Six days is 6 * 24 * 60 * 60 * 1000 =
                // 518,400,000 ms, which still fits in an int before it is added to the long.
                DatePickerFragment fragment = DatePickerFragment.newInstance(nowDate.getTime() - 1000, nowDate.getTime() - 1000, nowDate.getTime() + 6 * 24 * 60 * 60 * 1000);
                fragment.setOnDateChosenListener(new DatePickerFragment.DateSelectListener() {
                    @Override
                    public void onDateChosen(int year, int month, int day) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        // The picker reports a one-based month, which is stored as month - 1 for
                        // Calendar but displayed unchanged. For example, month 3 becomes
                        // Calendar.MONTH 2 (March) and is displayed as 3.
                        c.set(Calendar.MONTH, month - 1);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        // The weekday is recomputed for the picked date rather than taken from
                        // today.
                        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                        String s = String.format(getString(R.string.date_style), month, day, weekNames[dayOfWeek]);
                        mTvDate.setText(s);
                    }
                });
                fragment.show(getSupportFragmentManager(), "DATE");
                break;
            case R.id.tv_time:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(timeSlots, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        mTvTime.setText(timeSlots[which]);
                    }
                });
                builder.show();
                break;
            case R.id.tv_dishes:
            case R.id.tv_please_select_dishes:
                startActivity(new Intent(this, DishesListActivity.class));
                break;
            case R.id.tv_select:
            case R.id.tv_please_select:
                startActivity(new Intent(this, HorseListActivity.class));
                break;
            case R.id.action_add_img:
                collectBookingInfo();
                break;
        }
    }

    private void collectBookingInfo() {
        // Validation stops at the first failure and shows a single snackbar. A name that is empty
        // after trimming is reported before the phone number is checked.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SnackbarUtils.showSnackbar(this, R.string.please_input_name);
            return;
        }
        String tel = mEtPhoneNum.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(tel)) {
            SnackbarUtils.showSnackbar(this, R.string.phone_number_error);
            return;
        }

        // The model takes the date and time exactly as displayed, so they reflect the last picker
        // choices or the defaults set in onCreate. The time gets a fixed label prefix, and the
        // booking name and price are fixed strings.
        BookingPreModel bookingPreModel = new BookingPreModel();
        bookingPreModel.setBookingDate(mTvDate.getText().toString());
        bookingPreModel.setBookingTime("时间段 : " + mTvTime.getText().toString());
        bookingPreModel.setUserName(name);
        bookingPreModel.setBookingTel(tel);
        bookingPreModel.setBookingName("马匹名称 : 汗血宝马");
        bookingPreModel.setBookingPrice("马匹价格 : ￥ 888");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, so the activity must not touch its views after this.
        unbinder.unbind();
    }
}
