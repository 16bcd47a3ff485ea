/*
 * Shows a monthly sign-in calendar, lets a logged-in user sign in for today, and shows score and
 * streak dialogs. onCreate attaches itself to a UserPresenter as four views, builds the grid for
 * today's month and asks for constants, user data and sign records. Arrow clicks or swipes move
 * the shown month between today's month and eleven months earlier. Each move rebuilds the 42 cells
 * in days, which the adapter reads directly, and requests records for a three-month range. Records
 * from showSigninRecords, and a successful sign-in reported through updateProgress, mark the
 * matching cells as signed.
 */
package com.belvitia.app.garden.user.signin;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.AutoDismissDialog;
import com.belvitia.app.garden.customviews.TextViewDrawable;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.user.CouponsContract;
import com.belvitia.app.garden.user.UserPresenter;
import com.belvitia.app.garden.utils.DateUtils;
import com.belvitia.app.garden.utils.DensityUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SignInActivity extends BaseSwipeActivity
        implements CouponsContract.OrderDetailView, CouponsContract.StringListView,
        CouponsContract.SigninView, CouponsContract.ProgressView {

    private static final String TAG = "SignInActivity";

    private Unbinder unbinder;

    @BindView(R.id.calendarCover)
    View calendarCover;
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_desc_layout)
    LinearLayout mLinearLayout;
    @BindView(R.id.action_sign_in)
    TextView mTvSignIn;
    @BindView(R.id.tv_date)
    TextView mTvDayCount;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    private Calendar calendar;

    /**
     * Set in onCreate and nulled in onDestroy; setPresenter can also replace it.
     */
    private CouponsContract.Presenter presenter;

    /**
     * score is the running total shown in the score dialog; baseIntegral keeps the total from
     * before today's sign-in so updateProgress can work out gainedPoints.
     */
    private int score;
    private int baseIntegral;//未签之前的积分
    private int gainedPoints;//获得的积分
    /**
     * Streak length from the user data, shown in a dialog when the page opens.
     */
    private int signDayCount;

    private int todayYear, todayMonth, todayDay;//当前天
    private int minYear, minMonth;//最小的显示时间（当前月的前十一个月）
    private int currentYear, currentMonth;//当前显示的年月

    private List<SignInCalendar> serverSignDates;//当前显示的月份从服务器取的数据

    /**
     * The 42 cells of the shown month; the adapter holds this same list, so it is cleared and
     * refilled in place, never replaced.
     */
    List<SignInCalendar> days = new ArrayList<>();

    /**
     * Keyed by month number alone and cleared before each put, so it holds at most the month last
     * built.
     */
    Map<Integer, List<SignInCalendar>> daysByMonth = new HashMap<>();

    private CalendarDayAdapter adapter;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((CouponsContract.Presenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        unbinder = ButterKnife.bind(this);
        UiUtils.setTranslucentStatusBar(this);
        com.jaeger.library.StatusBarUtil.setTransparent(this);

        // The views are attached before the loads below start, so their callbacks reach this
        // activity.
        presenter = new UserPresenter(this);
        presenter.attachProgressView(this);
        presenter.attachSigninView(this);
        presenter.attachOrderDetailView(this);
        presenter.attachStringListView(this);

        // The adapter shares the days list, which loadMonth fills further down.
        adapter = new CalendarDayAdapter(this, days);
        mGridView.setAdapter(adapter);

        // 初始化当前时间
        initCalendar();

        // initCalendar has already set currentYear and currentMonth, which buildMonthRange needs
        // for the first request.
        if (presenter != null) {
            presenter.loadConstant(7);
            presenter.loadInit();
            presenter.loadSignDays(buildMonthRange(currentYear, currentMonth));
        }

        // 初始化限制的显示时间
        todayYear = calendar.get(Calendar.YEAR);
        // calendar still holds the present time here, because initCalendar only read from it.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        minYear = todayYear;
        minMonth = todayMonth;

        // Steps back eleven months with a year wrap: for month 3 of year Y the limit ends at month
        // 4 of year Y-1, so twelve months can be shown.
        for (int i = 0; i < 11; i++) {
            minMonth--;
            if (minMonth < 1) {
                minMonth = 12;
                minYear--;
            }
        }

        // Runs after todayYear and todayMonth are set, because loadMonth compares them with the
        // shown month to grey the right arrow.
        loadMonth();

        // The grid takes no clicks; swipes are still caught in dispatchTouchEvent of the base
        // class.
        mGridView.setClickable(false);
        mGridView.setPressed(false);
        mGridView.setEnabled(false);
    }

    /**
     * 向右滑动显示上一月
     */
    @Override
    protected void onSwipeRight() {
        showPreviousMonth();
    }

    /**
     * 向左滑动显示下一月
     */
    @Override
    protected void onSwipeLeft() {
        showNextMonth();
    }

    /**
     * 缓存已经加载过的月份
     */
    private void loadMonth() {
        // Looks up the month last built; on a hit the grid is redrawn from the cache without
        // rebuilding.
        List<SignInCalendar> cache = daysByMonth.get(currentMonth);
        if (cache != null && cache.size() > 0) {
            days.addAll(cache);
            refreshCalendar();
            return;
        }
        // The right arrow turns grey when the shown month is today's month, because showNextMonth
        // stops there.
        if (todayYear == currentYear && todayMonth == currentMonth) {
            mIvRight.setImageResource(R.drawable.arrow_grey_right);
        }
        // 设置日历月份
        calendar.set(currentYear, currentMonth - 1, 1);
        // DAY_OF_WEEK must be read now, before daysInMonth moves calendar to other months.
        int week = calendar.get(Calendar.DAY_OF_WEEK);//当前月份开始的天
        // For January the previous month is December; daysInMonth looks it up in currentYear,
        // which gives 31 days either way.
        int preViousMonthDays = daysInMonth(currentMonth - 1 <= 0 ? 12 : currentMonth - 1);//上个月月讯天数
        int currentMonthDays = daysInMonth(currentMonth);//当前月份天数
        days.clear();
        // 设置当前月1号开始时的天数
        week = week - 1 == 0 ? week + 6 : week - 1;

        // week now counts the leading cells: DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so a
        // Monday first gives 1, a Saturday first 6, and a Sunday first 7 rather than 0, which
        // fills a whole row with the previous month.
        int preViousYear = currentYear;
        int preViousMonth = currentMonth - 1 <= 0 ? 12 : currentMonth - 1;
        // Only a wrap to December puts the previous month in the year before.
        if (preViousMonth == 12) {
            preViousYear--;
        }
        //添加上个月日期
        for (int i = 0; i < week; i++) {
            SignInCalendar date = new SignInCalendar();
            date.setInShownMonth(false);
            if (i == todayDay) {
                date.setToday(false);
            }
            date.setYear(String.format(Locale.CHINA, "%04d", preViousYear));
            date.setMonth(String.format(Locale.CHINA, "%02d", preViousMonth));
            // Counts back from the end of the previous month: with 30 days and week 3 the cells
            // read 28, 29, 30.
            date.setDay(String.format(Locale.CHINA, "%02d", (preViousMonthDays - week + 1 + i)));
            days.add(date);
        }

        //添加当前月
        for (int i = 1; i <= currentMonthDays; i++) {
            SignInCalendar date = new SignInCalendar();
            // setInShownMonth(true) marks cells of the shown month, which the adapter draws black.
            // setToday(true) marks the actual present day, which it draws red.
            date.setInShownMonth(true);
            date.setYear(String.format(Locale.CHINA, "%04d", currentYear));
            date.setMonth(String.format(Locale.CHINA, "%02d", currentMonth));
            date.setDay(String.format(Locale.CHINA, "%02d", i));
            // A cell is today only when year, month and day all match the present, so the same day
            // number in other months stays plain.
            if (i == todayDay && todayYear == currentYear && todayMonth == currentMonth) {
                date.setToday(true);
            }
            days.add(date);
        }

        //添加下个月日期
        int next = 42 - days.size();
        int nextYear = currentYear;
        int nextMonth = currentMonth + 1 > 12 ? 1 : currentMonth + 1;
        // A wrap to January puts the next month in the following year.
        if (nextMonth == 1) {
            nextYear++;
        }
        for (int i = 0; i < next; i++) {
            SignInCalendar date = new SignInCalendar();
            date.setInShownMonth(false);
            if (i == todayDay) {
                date.setToday(false);
            }
            date.setYear(String.format(Locale.CHINA, "%04d", nextYear));
            date.setMonth(String.format(Locale.CHINA, "%02d", nextMonth));
            date.setDay(String.format(Locale.CHINA, "%02d", (i + 1)));
            days.add(date);
        }

        // The entry stored is days itself, not a copy.
        if (daysByMonth != null) {
            daysByMonth.clear();
            daysByMonth.put(currentMonth, days);
        }

        // The new cells start unsigned, so the last server records are applied again.
        refreshCalendar();
    }

    /**
     * 刷新服务器返回当前月的数据
     */
    private void refreshCalendar() {
        // With no server records yet, the grid is only redrawn.
        if (serverSignDates == null || serverSignDates.size() == 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        markSignedDays(serverSignDates);
    }

    private int daysInMonth(int month) {
        // This leaves calendar on the first of that month in currentYear, so later reads of
        // calendar see that month, not today.
        calendar.set(currentYear, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 初始化日历视图
     */
    private void initCalendar() {

        // This Calendar is later moved around by daysInMonth and loadMonth; currentYear,
        // currentMonth and todayDay are read from it while it still holds the present.
        calendar = Calendar.getInstance();

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        updateTitle();
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        String s = String.format(
                Locale.CHINA,
                "%d年%d月",
                currentYear,
                currentMonth
        );
        mTvDayCount.setText(s);
    }

    /**
     * 构建三个月的范围，返回格式为 yyyyMM|yyyyMM|yyyyMM,如201701|201702|201703
     */
    private String buildMonthRange(int year, int date) {
        // Builds previous|current|next months as yyyyMM and wraps the year at both ends: year 2020
        // with month 12 gives 202011|202012|202101.
        int preMonth = date - 1 <= 0 ? 12 : date - 1;
        int preYear = year;
        if (preMonth == 12) {
            preYear -= 1;
        }
        int nextMonth = date + 1 > 12 ? 1 : date + 1;
        int nextYear = year;
        if (nextMonth == 1) {
            nextYear++;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.format(Locale.CHINA, "%04d", preYear)).append(String.format(Locale.CHINA, "%02d", preMonth))
                .append("|")
                .append(String.format(Locale.CHINA, "%04d", year)).append(String.format(Locale.CHINA, "%02d", date))
                .append("|")
                .append(String.format(Locale.CHINA, "%04d", nextYear)).append(String.format(Locale.CHINA, "%02d", nextMonth));

        return buffer.toString();
    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
        // The sign button becomes focusable and clickable again whatever the result of the
        // request.
        mTvSignIn.setFocusable(true);
        mTvSignIn.setClickable(true);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void updateProgress(int completion, int score) {
        this.score = score;
        // The gain is the new total minus the total from when the page opened: 100 before and 105
        // after gives 5.
        gainedPoints = score - baseIntegral;
        markToday(); // 领取积分成功后，更新日历记录
        // 更新 UI
        mTvSignIn.setText(R.string.has_been_checked_in);
        mTvSignIn.setEnabled(false);
        mTvSignIn.setBackgroundResource(R.drawable.button_signin1);
        // Puts the shared calendar back to the present, since daysInMonth leaves it on the last
        // month built.
        calendar.setTime(new Date(System.currentTimeMillis()));
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = View.inflate(this, R.layout.view_sign_success, null);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(String.format(getString(R.string.congratulations_to_get_some_points), gainedPoints));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void hideProgress() {
        // Shows the checked-in state as updateProgress does, but without marking the grid or
        // showing a dialog.
        mTvSignIn.setText(R.string.has_been_checked_in);
        mTvSignIn.setEnabled(false);
        calendar.setTime(new Date(System.currentTimeMillis()));
        mTvSignIn.setBackgroundResource(R.drawable.button_signin1);
    }

    @OnClick({R.id.action_back, R.id.action_sign_in,
            R.id.action_my_integral, R.id.iv_right, R.id.iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                onBackPressed();
                break;
            case R.id.action_my_integral:
                showScoreDialog();
                break;
            case R.id.action_sign_in:
                // Sign-in is sent only for a logged-in user; otherwise a login prompt appears.
                if (UserSession.isLoggedIn()) {
                    presenter.signIn();
                } else {
                    SnackbarUtils.showLoginPrompt(this);
                }
                break;
            case R.id.iv_left:
                showPreviousMonth();
                break;
            case R.id.iv_right:
                showNextMonth();
                break;
        }
    }

    /**
     * 显示连续签到的天数的对话框
     */
    private void showContinuousSignDialog(int days) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.view_my_integral_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.continuously_signed);
        TextView tvIntegral = view.findViewById(R.id.tv_integral);
        tvIntegral.setText(days + "天");
        AutoDismissDialog dialog = new AutoDismissDialog(this, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 积分
     */
    private void showScoreDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.view_my_integral_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.my_scores);
        TextView tvIntegral = view.findViewById(R.id.tv_integral);
        tvIntegral.setText(score + "分");
        AutoDismissDialog dialog = new AutoDismissDialog(this, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 上一月
     */
    private void showPreviousMonth() {
        // Stops at the earliest month set in onCreate.
        if (minYear == currentYear && minMonth == currentMonth) {
            return;
        }
        currentMonth--;
        // Going back from January moves to December of the year before.
        if (currentMonth == 0) {
            currentYear--;
            currentMonth = 12;
        }
        updateTitle();
        if (minYear == currentYear && minMonth == currentMonth) {
            // 当第一次加载到前11个月的最早月时,箭头变成灰色
            mIvLeft.setImageResource(R.drawable.arrow_grey1_left);
        }
        // After a step back the shown month is before today's month, so the right arrow is active
        // again.
        mIvRight.setImageResource(R.drawable.arrow_right1);
        // loadMonth redraws with the previous server records before the new range is requested.
        loadMonth();
        presenter.loadSignDays(buildMonthRange(currentYear, currentMonth));
    }

    /**
     * 下一月
     */
    private void showNextMonth() {
        // Today's month is the last one shown; later months are never reached.
        if (todayYear == currentYear && todayMonth == currentMonth) {
            return;
        }
        currentMonth++;
        if (currentMonth > 12) {
            // 过滤12月之后的月份
            currentYear++;
            currentMonth = 1;
        }
        updateTitle();
        // After a step forward the shown month is past the earliest one, so the left arrow is
        // active.
        mIvLeft.setImageResource(R.drawable.arrow_left1);
        loadMonth();
        presenter.loadSignDays(buildMonthRange(currentYear, currentMonth));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views, then has the presenter drop its pending requests.
        unbinder.unbind();
        presenter.unsubscribe();
        presenter = null;
    }

    /**
     * 打开页面时设置积分和签到天数
     */
    @Override
    public void showOrderUser(UserInfo.User user) {
        // baseIntegral and score both start at the user's total, and only score changes later.
        baseIntegral = user.getIntegral();
        score = user.getIntegral();
        signDayCount = user.getSignDates();

        //显示 连续签到的dialog
        showContinuousSignDialog(signDayCount);

        String lastSigntime = user.getLastSigntime();
        // A local Calendar is used, so the field that the grid relies on keeps its month.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // lastSigntime must be in yyyyMMdd form to match today's string.
        String now = DateUtils.formatCalendar(calendar, "yyyyMMdd");
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        if (TextUtils.equals(lastSigntime, now)) {
            // 今天已经签到时,修改签到按钮为已经签到状态
            mTvSignIn.setText(R.string.has_been_checked_in);
            mTvSignIn.setEnabled(false);
            mTvSignIn.setBackgroundResource(R.drawable.button_signin1);
        }
    }

    @Override
    public void showOrderDetail(MyOrderModel model) {

    }

    @Override
    public void showItems(String[] items) {
        // Old rows are removed first, so repeated calls don't stack duplicates.
        mLinearLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            TextViewDrawable textView = new TextViewDrawable(this);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(this, 6));
            textView.setText(items[i]);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_oval_447555);
            // setCompoundDrawables uses the drawable's bounds as they are, so they are set here to
            // 6 by 6 px.
            drawable.setBounds(0, 0, 6, 6);
            textView.setCompoundDrawables(drawable, null, null, null);
            mLinearLayout.addView(textView);
        }

    }

    /**
     * 领取积分成功后，更新日历记录
     */
    private void markToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // today is rebuilt for each cell with the zero-padded year, month and day of the present,
        // and a cell is marked when SignInCalendar.equals matches it.
        for (SignInCalendar item : days) {
            SignInCalendar today = new SignInCalendar();
            today.setYear(String.format(Locale.CHINA, "%04d", calendar.get(Calendar.YEAR)));
            today.setMonth(String.format(Locale.CHINA, "%02d", calendar.get(Calendar.MONTH) + 1));
            today.setDay(String.format(Locale.CHINA, "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            if (item.equals(today)) {
                item.setSignIn(true);
            }
        }
        // Redraws the grid so the sign mark appears without a reload.
        adapter.notifyDataSetChanged();
    }

    private void markSignedDays(List<SignInCalendar> signInCalendars) {
        // Compares each cell with every record, so the work grows as cells times records; any cell
        // with a match is marked.
        for (SignInCalendar item : days) {
            for (int i = 0; i < signInCalendars.size(); i++) {
                SignInCalendar calendar = signInCalendars.get(i);
                if (item.equals(calendar)) {
                    Log.d(TAG, "current sign>>>" + calendar.toString());
                    item.setSignIn(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSigninRecords(List<SignInCalendar> signInCalendars) {
        // Kept so that refreshCalendar can mark the grid again after a month switch, before the
        // new reply arrives.
        serverSignDates = signInCalendars;
        markSignedDays(signInCalendars);
    }

}
