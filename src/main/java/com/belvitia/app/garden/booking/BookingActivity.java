/*
 * Runs a booking screen. It loads a booking form for the catalog passed in the intent and shows it
 * in a RecyclerView under a header with date, time, name and phone fields. The user picks dates,
 * slots, quantities, dishes and a coupon, and then creates an order that opens a pay dialog. The
 * presenter reports back through onBookingFormLoaded, onItemChanged (stock or quantity results
 * keyed by a view type and a position), showCoupons and onOrderCreated. All screen state lives in
 * the shared forms list: the server forms come first, then the coupon form at formBoundary, then
 * added booking entries, then a placeholder at the end. Most methods reach into that list at fixed
 * indexes chosen by parentCatalogId or catalogId, and most changes end with getValidCoupons(false)
 * so the coupon row follows the current selection.
 */
package com.belvitia.app.garden.booking;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.DatePickerFragment;
import com.belvitia.app.garden.customviews.HotelBookingDetailsDialogv2;
import com.belvitia.app.garden.customviews.PayDialog;
import com.belvitia.app.garden.mall.PayResultActivity;
import com.belvitia.app.garden.model.BookingFormModel;
import com.belvitia.app.garden.model.BookingOrderModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.DishesPreModel;
import com.belvitia.app.garden.model.FarmPreModel;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.HorsePreModel;
import com.belvitia.app.garden.model.HotelPreModel;
import com.belvitia.app.garden.model.MeetingPreModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.OutdoorLeisurePreModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.user.CouponsActivity;
import com.belvitia.app.garden.utils.DateUtils;
import com.belvitia.app.garden.utils.DecimalUtils;
import com.belvitia.app.garden.utils.EmojiInputFilter;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 预订页面
 */

public class BookingActivity extends AppCompatActivity implements BookingContract.StockView, BookingContract.CouponView, PayDialog.PayResultListener {
    private final static String TAG = BookingActivity.class.getSimpleName();
    @BindView(R.id.tv_should_pay)
    TextView mTvShouldPay;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Unbinder unbinder;
    private TextView dateText;
    private TextView timeText;
    private TextView dayNumText;
    private BookingFormAdapter adapter;
    private List<BookingFormModel.Form> forms = new ArrayList<>();
    /**
     * Set in populateForms to the number of server forms, which is also the coupon form's index.
     * formBoundary - 1 is the last server form, used as the price row. Booking entries added by
     * addBookingForm start at formBoundary + 1.
     */
    private int formBoundary = 0;  //预定FORM 和预定商品的forms边界
    private EditText nameEdit;
    private EditText phoneEdit;

    private BookingContract.BookingPresenter presenter;
    private BookingFormModel bookingForm;
    private ProgressDialog progressDialog;
    private int catalogId;
    private int parentCatalogId; //预订板块类型
    /**
     * Read by showDatePicker and by its listener to decide whether the picked day replaces
     * startCalendar or endCalendar.
     */
    private int pickerMode = 0; //0=checkin 1=checkout

    /**
     * Start date of the booking. It is first set in setupDefaults from the server's system date
     * and replaced by a new Calendar object on each start-date pick. Booking entries keep this
     * reference, and the duplicate checks in addBookingForm compare it with == rather than equals.
     */
    private Calendar startCalendar;
    /**
     * Check-out date. It stays null until picked with pickerMode 1 and goes back to null when the
     * start date changes or after an order. While it is null, hotel coupon lookups and hotel
     * submissions stop early.
     */
    private Calendar endCalendar;
    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so
     * R.array.weeks needs at least eight entries with index 0 left unused.
     */
    private String[] weekNames;
    private String catalogName;
    private ImageView catalogImage;

    /**
     * Holds the slots from bookingForm.getDate() that are still in the future for the chosen day;
     * it is rebuilt each time the slot dialog opens. onItemChanged reads it at the position echoed
     * back from checkGoodsStock.
     */
    private List<BookingFormModel.Data> partList = new ArrayList<>();
    /**
     * The chosen slot, or null when none is chosen. Null blocks submission and stock checks,
     * except in sections 16 and 20, which use the first slot of the form instead.
     */
    private BookingFormModel.Data selectedPart;
    /**
     * Set on every pick in the slot dialog, even when the slot does not change. updateMeetingPrice
     * matches it against each goods' pipe-separated partIds.
     */
    private String selectedPartId = "";  //for meeting price
    /**
     * Kept from onOrderCreated so that onPayResult can pass its order number to the next screen.
     */
    private BookingOrderModel bookingOrder;
    /**
     * Dishes and packages returned by the dish list (request 100) and sent back to it when it
     * opens again. They are summed into prices and coupon payloads, and resetSelections clears
     * them.
     */
    private ArrayList<GoodsModel> goodsList = new ArrayList<>();
    private ArrayList<GoodsModel> packageList = new ArrayList<>();
    private GoodsCatalogModel catalog;
    /**
     * Chosen by updateMeetingPrice and copied into the MeetingPreModel when a meeting booking
     * entry is added; ledGoods is null while the LED box is unchecked.
     */
    private BookingFormModel.Goods meetingGoods = null;
    private BookingFormModel.Goods ledGoods = null;
    /**
     * Follows the LED checkbox, which is wired only for section 21, and decides whether
     * updateMeetingPrice adds the LED price.
     */
    private boolean ledOn = false;
    /**
     * The type-108 form appended in populateForms. Its preObj holds the chosen Coupons or null;
     * updateShouldPayText subtracts its amount and createOrder receives it.
     */
    private BookingFormModel.Form couponForm;
    private int couponIndex; //forms 中couponForm 所占的index

    /**
     * Builds the header and adapter for the section and wires listeners, then asks the presenter
     * for the booking form; defaults that depend on the form wait for onBookingFormLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        unbinder = ButterKnife.bind(this);

        // The intent must carry a GoodsCatalogModel under EXTRA_MODEL. Its parentCatalogId picks
        // the header layout, the adapter mode and nearly every branch below.
        catalog = (GoodsCatalogModel) getIntent().getSerializableExtra("EXTRA_MODEL");
        catalogId = catalog.getCatalogId();
        catalogName = catalog.getCatalogName();
        parentCatalogId = catalog.getParentCatalogId();

        //Toolbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        UiUtils.addToolbarTitle(this, mToolbar, "");

        // The dialog cannot be cancelled; requestStart shows it and requestComplete dismisses it,
        // so the user waits for presenter requests.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        // One presenter serves as both the form view and the coupon view, so stock results and
        // coupon lists both come back to this activity.
        presenter = new BookingPresenterImpl(this);
        presenter.attachFormView(this);
        presenter.attachCouponView(this);

        //设置recyclerView头布局
        weekNames = getResources().getStringArray(R.array.weeks);
        View headerView;
        // Section 16 gets a header with a day-count field and section 20 a header without a time
        // field; all other sections share the default header.
        if (parentCatalogId == 16) {  //酒店板块
            headerView = getLayoutInflater().inflate(R.layout.view_booking_top_layout_hotel, null);
            this.dayNumText = headerView.findViewById(R.id.tv_day_num);
            dayNumText.setText("");
        } else if (parentCatalogId == 20) {  //农家乐
            headerView = getLayoutInflater().inflate(R.layout.view_booking_top_layout_farm, null);
        } else
            headerView = getLayoutInflater().inflate(R.layout.view_booking_top_layout, null);

        catalogImage = headerView.findViewById(R.id.iv_booking);
        dateText = headerView.findViewById(R.id.tv_date);
        // timeText stays null for section 20. Later code guards it with a null check or by
        // branching on the section.
        if (parentCatalogId != 20) {
            timeText = headerView.findViewById(R.id.tv_time);
            if (parentCatalogId == 16)
                this.timeText.setText(R.string.please_select_check_out_time);
            else this.timeText.setText(R.string.please_select_time);
        }

        nameEdit = headerView.findViewById(R.id.et_name);
        // The name field rejects input that EmojiInputFilter filters out.
        nameEdit.setFilters(new InputFilter[]{new EmojiInputFilter()});

        phoneEdit = headerView.findViewById(R.id.et_phone_number);

        // Prefills the phone field with the signed-in user's mobile number and puts the cursor at
        // its end; it stays empty when no user is stored.
        UserInfo.User user = UserSession.getUserInfo();
        if (user != null) {
            phoneEdit.setText(user.getMobilePhone());
            phoneEdit.setSelection(phoneEdit.getText().length());
        }

        // Loads the catalog image into the header, cached on disk with DiskCacheStrategy.ALL and
        // center-cropped.
        Glide.with(this)
                .load(catalog.getCatalogImgurl())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .centerCrop())
                .into(catalogImage);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter's mode key is parentCatalogId for section 31 and catalogId for every other
        // section.
        if (parentCatalogId == 31) {   //包厢
            adapter = new BookingFormAdapter(forms, parentCatalogId);
        } else
            adapter = new BookingFormAdapter(forms, catalogId);
        // Because of the header, adapter positions run one ahead of forms indexes. That is why
        // removal notifies position + 1 and the cart listener subtracts one from adapterPosition.
        adapter.addHeaderView(headerView);

        //会议厅 LED  checkbox press
        if (parentCatalogId == 21) adapter.setCheckedChangeListener(ledChecked -> {
            NoOpUtils.logMessage(TAG, "LED check>>>" + ledChecked);
            ledOn = ledChecked;
            updateMeetingPrice();
        });

        mRecyclerView.setAdapter(adapter);
        // bindToRecyclerView runs after setAdapter, and setupListeners then needs dateText,
        // timeText and the adapter to be ready.
        adapter.bindToRecyclerView(mRecyclerView);

        setupListeners();

        // Asynchronous load; the result arrives in onBookingFormLoaded, which fills forms and
        // calls setupDefaults.
        presenter.loadBookingForm(catalogId);
    }


    /**
     * Handles the pay button: membership check first, then validation and creation of a booking
     * entry, then order submission.
     */
    @OnClick({
            R.id.action_to_pay,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_to_pay:
                //1. 判断用户是否是会员
                if (!UserSession.isVip()) {
                    // Non-members see a membership prompt and nothing is submitted.
                    SnackbarUtils.showMembershipPrompt(this);
                    break;
                }

                //2. 判断预订表单 数据是否填写完整
                if (addBookingForm()) return;

                //提交订单
                if (forms.size() > formBoundary + 1) {
                    // addBookingForm has just inserted the new entry at formBoundary + 1. The
                    // presenter gets the list, that index and the chosen coupon, and the entry is
                    // then removed so the list goes back to server forms, coupon form and
                    // placeholder.
                    presenter.createOrder(forms, formBoundary + 1, catalogId, catalogName, (Coupons) couponForm.getPreObj());
                    forms.remove(formBoundary + 1);
                }

                break;
        }
    }

    /**
     * Runs once after populateForms. It uses the server's system date rather than the device clock
     * as today and preselects what some sections need before any user input.
     */
    private void setupDefaults() {
        startCalendar = new GregorianCalendar();
        Date currentDate = new Date();
        // parseDateTime returns epoch milliseconds for the server date string, and the header date
        // is built from those.
        currentDate.setTime(DateUtils.parseDateTime(bookingForm.getSystemDate(), ""));
        startCalendar.setTime(currentDate);
        int month = startCalendar.get(Calendar.MONTH);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK is 1-based and is used as is to index weekNames.
        int index = startCalendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.MONTH is 0-based, so one is added for display; for example, March is stored as
        // 2 and shown as 3.
        String date = String.format(getString(R.string.date_style), ((month + 1)), (day), weekNames[index]);
        dateText.setText(date);

        if (bookingForm.getDate() != null) {
            bookingForm.getDate().size();
        }

        // Marks the first goods of each type-5 form in section 17 as selected, so a KTV option is
        // checked before the user opens the chooser.
        if (parentCatalogId == 17) { //ktv
            List<BookingFormModel.Form> list = bookingForm.getFormList();
            for (BookingFormModel.Form form : list) {
                if (form.getFormType() == 5) {
                    form.getGoodsList().get(0).setSelect(true);  //checkbox 置为选中
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Section 21 shows the first meeting goods as chosen and writes its real price into form 1
        // as the starting price text.
        if (parentCatalogId == 21) {    //会议厅 预加载第一个会场的价格
            BookingFormModel.Goods goods = forms.get(0).getGoodsList().get(0);
            forms.get(0).setPreObj(goods);
            forms.get(1).setFormDesc("" + goods.getGoodsRealPrice());
        }

        // Section 31 preselects the first box goods, which getValidCoupons and addBookingForm
        // later read from form 0's preObj.
        if (parentCatalogId == 31) {    //包厢 预加载第一个包厢的价格表单
            BookingFormModel.Goods goods = forms.get(0).getGoodsList().get(0);
            forms.get(0).setPreObj(goods);
        }

        // For catalog 37, form 1 shows the total price of form 0's first goods, using its quantity
        // preset from the form data.
        if (catalogId == 37) {    //大长腿 刷新表单价格
            forms.get(1).setFormDesc("" + forms.get(0).getGoodsList().get(0).getTotalPrice());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the header and list listeners. They all act on the shared forms list and on the date
     * and slot state above.
     */
    private void setupListeners() {
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pickerMode must be set before the picker opens, because the chosen-date listener
                // reads it when the user confirms.
                pickerMode = 0;
                showDatePicker();
            }
        });

        if (timeText != null) {
            this.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Section 16 uses this field for a check-out date; the other sections open the
                    // slot list for the chosen day.
                    pickerMode = 1;
                    if (parentCatalogId == 16) {  //酒店离店时间
                        showDatePicker();
                    } else showTimeSlotDialog();
                }
            });
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.action_remove:
                        // The child-click position indexes forms directly, while the adapter
                        // position includes the header, hence position + 1. The amount due is then
                        // recomputed from the remaining entries.
                        forms.remove(position);
                        BookingActivity.this.adapter.notifyItemRemoved(position + 1);
                        BookingActivity.this.adapter.notifyDataSetChanged();
                        updateShouldPay();
                        break;

                    case R.id.action_add_img:
                        // Adds a booking entry from the current inputs. When validation fails it
                        // shows a toast and adds nothing.
                        addBookingForm();
                        BookingActivity.this.adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks can arrive before the form has loaded, and then forms is empty.
                if (forms == null || forms.isEmpty()) return;
                BookingFormModel.Form form = forms.get(position);
                switch (form.getFormType()) {
                    case 3:
                        // Opening the dish list needs a slot, because its part id goes into the
                        // intent.
                        if (selectedPart == null) {
                            ToastUtils.showToast(BookingActivity.this, R.string.please_select_time);
                            return;
                        }
                        Intent intent = new Intent(BookingActivity.this, DishesListActivity.class);
                        intent.putExtra("EXTRA_FORM_ID", form.getFormId());
                        intent.putExtra("EXTRA_DATE", DateUtils.formatCalendar(startCalendar, ""));
                        intent.putExtra("EXTRA_PART_ID", selectedPart.getPartId());
                        // The current dishes and packages go along so the list opens with earlier
                        // picks; the result comes back under request 100.
                        intent.putExtra("EXTRA_GOODS_LIST", goodsList);
                        intent.putExtra("EXTRA_PACKAGE_LIST", packageList);
                        BookingActivity.this.startActivityForResult(intent, 100);
                        break;

                    case 4:
                        // 构造函数Fragment  参数 :酒店id roomid 日期
                        int catalogId = ((BookingFormModel.Form) forms.get(1)).getGoodsList().get(0).getGoodsId();
                        HotelBookingDetailsDialogv2 dialogv2 = HotelBookingDetailsDialogv2.newInstance(BookingActivity.this.catalogId, catalogId, bookingForm.getSystemDate());
                        dialogv2.show(getSupportFragmentManager(), "HOTEL_BOOKING");
                        break;

                    case 5:

                        // Lists the names of the form's goods; the index tapped in the dialog
                        // selects the goods at that same index.
                        List<BookingFormModel.Goods> goodsList = form.getGoodsList();
                        final String[] goodsArray = new String[goodsList.size()];
                        for (int i = 0; i < goodsList.size(); i++) {
                            goodsArray[i] = goodsList.get(i).getGoodsName();
                        }

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(BookingActivity.this);
                        builder1.setItems(goodsArray, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int index) {

                                // Reads the form again by position when the dialog is tapped,
                                // marks only the tapped goods as selected, shows its name and
                                // refreshes coupons.
                                BookingFormModel.Form ktvForm = forms.get(position);
                                ArrayList<BookingFormModel.Goods> goodsList = ktvForm.getGoodsList();
                                for (int i = 0; i < goodsList.size(); i++) {
                                    goodsList.get(i).setSelect(i == index);
                                }
                                ktvForm.setFormDesc(goodsArray[index]);
                                BookingActivity.this.adapter.notifyDataSetChanged();
                                getValidCoupons(false);
                            }
                        });
                        builder1.show();
                        break;

                    case 108:
                        // Builds the coupon request payload without calling the presenter. A null
                        // or empty result means a requirement is missing and a toast has explained
                        // it, so the coupon page does not open.
                        String validCoupons = getValidCoupons(true);
                        if (TextUtils.isEmpty(validCoupons)) return;

                        Intent couponIntent = new Intent(BookingActivity.this, CouponsActivity.class);
                        couponIntent.putExtra("extra_card_type", 2);
                        couponIntent.putExtra("extra_type", -2);
                        couponIntent.putExtra("extra_goods_list_str", validCoupons);
                        couponIntent.putExtra("extra_catalog_id", catalog.getCatalogId());
                        // The coupon already chosen is passed so the coupon page can show it; the
                        // choice returns under request 107.
                        Coupons coupons = (Coupons) forms.get(couponIndex).getPreObj();
                        if (coupons != null) {
                            couponIntent.putExtra("extra_coupons", coupons);
                        }
                        BookingActivity.this.startActivityForResult(couponIntent, 107);
                        break;
                }
            }
        });

        //监听购买动作的回调
        adapter.setCartAmountChangeListener((type, count, adapterPosition) -> {
            // Quantity changes from the list. Catalog 37 updates its count and price here; all
            // other catalogs validate the date and slot first and then ask the presenter for
            // stock, which answers through onItemChanged with the same type and position.
            if (catalogId == 37) {  //大长腿 更新单价 和 表单价格
                BookingFormModel.Goods goods = forms.get(0).getGoodsList().get(0);
                goods.setGoodsNum(count);  // 匹数
                forms.get(1).setFormDesc("" + goods.getTotalPrice());
                adapter.notifyDataSetChanged();
                //get  valid  coupons
                getValidCoupons(false);
            } else {

                // A hotel stock check covers a date range, so it needs a check-out date.
                if (parentCatalogId == 16) {
                    if (endCalendar == null) {
                        ToastUtils.showToast(BookingActivity.this, R.string.please_select_check_out_time);
                        return;
                    }
                }

                // Every section except 16 and 20 needs a chosen slot, because its part id is sent
                // with the stock check.
                if (selectedPart == null && parentCatalogId != 16 && parentCatalogId != 20) {   //用于判断是否选择时间段
                    ToastUtils.showToast(BookingActivity.this, R.string.please_select_time);
                    return;
                }

                BookingFormModel.Goods goods;
                int position;
                // These sections take the goods from the row whose stepper changed (section 17
                // only when type is not 8). All others take form 0's current goods at position 0.
                if (parentCatalogId == 16 || parentCatalogId == 22 || parentCatalogId == 20 || (parentCatalogId == 17 && type != 8) || parentCatalogId == 18 || parentCatalogId == 31) {

                    // Catalog 30 needs a chosen table with a nonzero count in form 0 before any
                    // other quantity can change.
                    if (catalogId == 30 && forms.get(0).getCurrentGoods() == null) {
                        ToastUtils.showToast(BookingActivity.this, "");
                        return;
                    }

                    if (catalogId == 30 && forms.get(0).getCurrentGoods().getGoodsNum() == 0) {
                        ToastUtils.showToast(BookingActivity.this, "");
                        return;
                    }

                    // adapterPosition counts the header row, so subtracting one gives the forms
                    // index; that index is also sent back as position.
                    goods = forms.get(adapterPosition - 1).getGoodsList().get(0);
                    position = adapterPosition - 1;

                } else {
                    goods = forms.get(0).getCurrentGoods();
                    position = 0;
                }
                //计算离店时间
                String date;
                String date1 = DateUtils.formatCalendar(startCalendar, "");
                // Sections 20 and 16 have no slot selection and use the first slot of the form;
                // all others use the chosen slot.
                int partId = parentCatalogId == 20 || parentCatalogId == 16 ? bookingForm.getDate().get(0).getPartId() : selectedPart.getPartId();

                if (parentCatalogId == 16) { //酒店
                    // For hotels the stock check covers the whole stay from startCalendar to
                    // endCalendar, not just one day.
                    date = DateUtils.formatDateRange(startCalendar, endCalendar, "");
                } else {
                    date = date1;
                }

                presenter.checkGoodsStock(type, position, goods.getGoodsId(), date, count, partId);
            }
        });


        // Every notifyDataSetChanged refreshes the amount-due text from the price row at
        // formBoundary - 1, minus the chosen coupon.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                try {
                    // Before the form loads, formBoundary is 0 and couponForm is null, and price
                    // text that is not numeric makes Double.valueOf throw; the catch covers all
                    // three cases so the refresh is simply skipped.
                    String formPrice = forms.get(formBoundary - 1).getFormDesc();
                    if (!TextUtils.isEmpty(formPrice)) {
                        updateShouldPayText(formPrice);
                    } else
                        mTvShouldPay.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Subtracts the chosen coupon's card amount from the numeric price text; for example, price
     * "300.0" with a 50 coupon gives 250.0, which is put into the should_pay format.
     */
    private void updateShouldPayText(String price) {
        Coupons mCoupons = (Coupons) couponForm.getPreObj();
        double couponsAmount = 0;
        if (mCoupons != null) couponsAmount = mCoupons.getCardAmount();
        double finalPrice = Double.valueOf(price) - couponsAmount;
        String textPrice = String.format(getString(R.string.should_pay), String.valueOf(finalPrice));
        mTvShouldPay.setText(textPrice);
    }

    /**
     * Shows the slots still open for the chosen day and acts on the pick. For several sections the
     * pick first triggers a stock check whose result sets selectedPart later.
     */
    private void showTimeSlotDialog() {
        if (bookingForm == null) return;
        final List<BookingFormModel.Data> parts = bookingForm.getDate();
        partList.clear();
        String startTime;
        for (int i = 0; i < parts.size(); i++) {
            BookingFormModel.Data time = parts.get(i);
            String timeList = time.getPartName();
            // Each partName must contain a dash; the text from the dash on is appended to the
            // formatted start date to give the slot's end time. Without a dash, indexOf returns -1
            // and substring throws.
            String regex = timeList.substring(timeList.indexOf("-"), timeList.length());
            startTime = DateUtils.formatCalendar(startCalendar, "") + regex;
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date());
            // Keeps only slots whose end time on the chosen day is later than the device's current
            // time.
            if (DateUtils.parseDateTime(startTime, "") > mCalendar.getTime().getTime())
                partList.add(time);
        }

        // When every slot has passed, the toast asks the user to choose another date and no dialog
        // opens.
        if (partList.isEmpty()) {
            ToastUtils.showToast(this, "当前时间已经超过今天所有可预订的时间,请更换日期");
            return;
        }

        final String[] partNames = new String[partList.size()];
        for (int i = 0; i < partList.size(); i++) {
            // Section 21 labels slots with their description instead of their partName.
            if (parentCatalogId == 21) {
                partNames[i] = partList.get(i).getDescription();  //会议厅 由partName 换为 description
            } else
                partNames[i] = partList.get(i).getPartName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(partNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                selectedPartId = String.valueOf(partList.get(which).getPartId());

                // Acts only when no slot is chosen yet or the choice differs from the current one;
                // picking the same slot again just updates selectedPartId.
                if (selectedPart == null || (selectedPart != null && selectedPart.getPartId() != partList.get(which).getPartId())) {

                    // Section 18 sets the slot at once and requests stock with type -2. The reply
                    // updates form 0's stock text in onItemChanged.
                    if (parentCatalogId == 18) { //马会 刷新可预订马匹数
                        timeText.setText(partNames[which]);
                        selectedPart = partList.get(which);

                        int goodsId = forms.get(1).getGoodsList().get(0).getGoodsId();
                        int partId = partList.get(which).getPartId();
                        presenter.checkGoodsStock(-2, which, goodsId, DateUtils.formatCalendar(startCalendar, ""), 1, partId);
                    } else if (parentCatalogId == 31) {    //包厢刷新可预订包厢数
                        int goodsId = forms.get(0).getGoodsList().get(0).getGoodsId();
                        int partId = partList.get(which).getPartId();
                        presenter.checkGoodsStock(-1, which, goodsId, DateUtils.formatCalendar(startCalendar, ""), 1, partId);
                    } else if (catalogId == 37) {    //大长腿刷新可预订匹数

                        int goodsId = forms.get(0).getGoodsList().get(0).getGoodsId();
                        int partId = partList.get(which).getPartId();
                        presenter.checkGoodsStock(-1, which, goodsId, DateUtils.formatCalendar(startCalendar, ""), 1, partId);
                        selectedPart = null;
                        timeText.setText(R.string.please_select_time);
                    } else if (parentCatalogId == 21) {    //会议厅 刷新 单价 总价
                        int partId = partList.get(which).getPartId();
                        updateMeetingPrice();
                        NoOpUtils.logMessage(TAG, "会议厅选择时间>>>" + which);
                        presenter.checkGoodsStock(-1, which, meetingGoods.getGoodsId(), DateUtils.formatCalendar(startCalendar, ""), 1, partId);
                        selectedPart = null;
                        timeText.setText(R.string.please_select_time);
                    } else {  //正常刷新时间
                        timeText.setText(partNames[which]);
                        selectedPart = partList.get(which);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a date picker for either the start or the end date, bounded by the server's date, and
     * updates the header, the night count and the coupons when a day is chosen.
     */
    private void showDatePicker() {

        if (bookingForm == null) return;
        Date currentDate = new Date();
        // Today comes from the server's system date, so the allowed range does not depend on the
        // device clock.
        currentDate.setTime(DateUtils.parseDateTime(bookingForm.getSystemDate(), ""));

        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(currentDate);
        calendar.add(Calendar.YEAR, 1);
        DatePickerFragment fragment;
        if (pickerMode == 0)
            fragment = DatePickerFragment.newInstance(startCalendar.getTime().getTime(), currentDate.getTime(), currentDate.getTime() + 60 * 60 * 24 * 1000 * 6);
        else {
            // End-date mode preselects the day after the start date and uses it as the earliest
            // day; the latest day is the same six-day limit as for the start date.
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTime(startCalendar.getTime());
            tempCalendar.add(Calendar.DATE, 1);
            fragment = DatePickerFragment.newInstance(tempCalendar.getTime().getTime(), tempCalendar.getTime().getTime(), currentDate.getTime() + 60 * 60 * 24 * 1000 * 6);
        }


        fragment.setOnDateChosenListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateChosen(int year, int month, int day) {

                // The listener's month is treated as 1-based: Calendar gets month - 1 and the
                // label shows month as is. Calendar.getInstance keeps the current time of day.
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(Calendar.YEAR, year);
                selectedCalendar.set(Calendar.MONTH, month - 1);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
                int index = selectedCalendar.get(Calendar.DAY_OF_WEEK);
                String date = String.format(getString(R.string.date_style), (month), (day), weekNames[index]);

                // A new start date replaces startCalendar with a new object. Entries already added
                // keep the old reference, so the identity checks in addBookingForm no longer match
                // them.
                if (pickerMode == 0 && !selectedCalendar.equals(startCalendar)) {
                    dateText.setText(date);
                    startCalendar = selectedCalendar;
                    // Hotels reset the check-out prompt and room count. Section 20 returns here,
                    // so it skips the slot and end-date reset and the refreshes below.
                    if (parentCatalogId == 16) {
                        BookingActivity.this.timeText.setText(R.string.please_select_check_out_time);
                        resetRoomCount(); //酒店
                    } else if (parentCatalogId == 20) return;
                    else BookingActivity.this.timeText.setText(R.string.please_select_time);
                    // Changing the start date always drops the chosen slot and the end date,
                    // because both depend on the day.
                    selectedPart = null;
                    endCalendar = null;
                    // Section 18 also clears form 0's preselection and form 1's price.
                    if (parentCatalogId == 18)
                        resetPreSelection();     //马会
                } else if (pickerMode == 1 && !selectedCalendar.equals(endCalendar)) {
                    // A new check-out date clears the hotel room count and price so that stock is
                    // checked again for the new range.
                    if (parentCatalogId == 16)
                        resetRoomCount();  //刷新房间数量
                    BookingActivity.this.timeText.setText(date);
                    endCalendar = selectedCalendar;
                }
                // The hotel night count shows only when both dates exist; for example, check-in on
                // the 3rd and check-out on the 5th gives 2 if daysBetween counts nights.
                if (dayNumText != null) {
                    if (startCalendar != null && endCalendar != null)
                        dayNumText.setText(DateUtils.daysBetween(startCalendar, endCalendar) + "");//刷新入住天数
                    else
                        dayNumText.setText("");
                }
                // Picks up the new dates for hotel coupon eligibility and refreshes the coupon row
                // for other sections.
                getValidCoupons(false);  //刷新可用优惠券数量

            }
        });
        fragment.show(getSupportFragmentManager(), "DATE");
    }

    /**
     * Clears form 0's preselected object and form 1's price text; it does nothing while forms is
     * still empty.
     */
    private void resetPreSelection() {
        if (forms.size() > 0) {
            forms.get(0).setPreObj(null);
            forms.get(1).setFormDesc("");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the hotel room count in form 1 to zero and clears the price in form 2; it does nothing
     * before the form has loaded.
     */
    private void resetRoomCount() {
        if (forms.size() > 0) {

            BookingFormModel.Goods goods = forms.get(1).getGoodsList().get(0);
            goods.setGoodsNum(0);

            forms.get(2).setFormDesc("");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes results from the dish list (100), the goods pickers (101 to 104) and the coupon page
     * (107) and writes them into fixed forms positions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dish list returns both lists, which replace the old ones; either may come back null,
        // which the counting below allows for.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            goodsList = (ArrayList<GoodsModel>) data.getSerializableExtra("EXTRA_GOODS_LIST");
            packageList = (ArrayList<GoodsModel>) data.getSerializableExtra("EXTRA_PACKAGE_LIST");
            // Adds up the quantities of all dishes and packages; for example, 2 + 1 dishes and 3
            // of one package give 6, which the dish row shows as its count.
            int count = 0;
            if (goodsList != null) {
                for (GoodsModel g : goodsList) {
                    count += g.getGoodsNum();
                }
            }
            if (packageList != null) {
                for (GoodsModel g : packageList) {
                    count += g.getGoodsNum();
                }
            }

            getValidCoupons(false);  //刷新可用优惠券数量

            // The dish row is the second form before the coupon form; with five server forms,
            // formBoundary is 5 and the row is index 3.
            forms.get(formBoundary - 2).setCount(count);
            adapter.notifyDataSetChanged();
            updateDishesPrice();
        }

        // Requests 101 and 103 store the picked goods in form 0 and show its real price in form 1.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            GoodsModel model = (GoodsModel) data.getSerializableExtra("EXTRA_MODEL");
            forms.get(0).setPreObj(model);
            forms.get(1).setFormDesc("" + model.getGoodsRealPrice());
            adapter.notifyDataSetChanged();
        }

        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            GoodsModel model = (GoodsModel) data.getSerializableExtra("EXTRA_MODEL");
            forms.get(0).setPreObj(model);
            forms.get(1).setFormDesc("" + model.getGoodsRealPrice());
            adapter.notifyDataSetChanged();
        }

        // Request 102 sets the goods quantity to the number of nights between the two dates before
        // taking its total price. This needs both dates, since daysBetween receives endCalendar.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            GoodsModel model = (GoodsModel) data.getSerializableExtra("EXTRA_MODEL");
            int days = DateUtils.daysBetween(startCalendar, endCalendar);
            model.setGoodsNum(days);
            forms.get(0).setPreObj(model);
            forms.get(1).setFormDesc("" + model.getTotalPrice());
            adapter.notifyDataSetChanged();
        }

        // Request 104 only stores the picked goods; no price text changes.
        if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            GoodsModel model = (GoodsModel) data.getSerializableExtra("EXTRA_MODEL");
            forms.get(0).setPreObj(model);
            adapter.notifyDataSetChanged();
        }


        // A RESULT_OK with no data means the coupon was cleared; with data the returned coupon
        // replaces the earlier choice.
        if (requestCode == 107 && resultCode == RESULT_OK) {
            if (data != null) {
                Coupons coupons = (Coupons) data.getSerializableExtra("extra_coupons");
                NoOpUtils.logMessage(TAG, "select coupon:" + coupons.getCardAmount());
                couponForm.setPreObj(coupons);
                adapter.notifyDataSetChanged();
            } else {
                couponForm.setPreObj(null);
                adapter.notifyDataSetChanged();
            }
        }

    }

    //显示无可用优惠券
    private void showNoCoupons() {
        // Clears any chosen coupon and shows the no-coupons text on the coupon row only.
        forms.get(couponIndex).setPreObj(null);   //重置优惠券信息
        forms.get(couponIndex).setFormDesc(getString(R.string.no_coupons));  //显示无可用优惠券
        adapter.notifyItemChanged(couponIndex);
    }

    //获取当前可用的优惠券
    private String getValidCoupons(boolean isJumpPage) {
        // Builds the goods payload used for coupon eligibility from the current selection. With
        // isJumpPage it returns the payload for the coupon page; otherwise it asks the presenter
        // to load coupons and returns null. When an input is missing it returns null and shows the
        // no-coupons state.
        NoOpUtils.logMessage(TAG, "get valid coupons :" + parentCatalogId + ", is jump" + isJumpPage);
        // For hotels the coupon quantity is nights times rooms.
        if (parentCatalogId == 16) {  //酒店代金券规则 ==> 入住天数 * 总房间数量
            if (endCalendar == null) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "请选择离店时间");
                return null;
            }

            BookingFormModel.Goods goods = forms.get(1).getGoodsList().get(0);
            int roomNum = goods.getGoodsNum();
            if (roomNum == 0) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "");
                return null;
            }

            int dayNum = DateUtils.daysBetween(startCalendar, endCalendar);

            // For example, goodsId 12 with 3 rooms for 2 nights gives {goodsList:
            // [{"goodsId":12,"goodsNum":6}]}.
            String couponsGoodsListJson = "{goodsList: [{\"goodsId\":" + goods.getGoodsId() + ",\"goodsNum\":" + dayNum * (goods.getGoodsNum()) + "}]}";

            if (isJumpPage)
                return couponsGoodsListJson;

            presenter.loadValidCoupons(couponsGoodsListJson, catalogId);
        }

        // Section 18 takes the horse goods from form 1 and needs a nonzero count; its payload
        // quantity is that count.
        if (parentCatalogId == 18) { //马匹板块
            BookingFormModel.Goods goods = forms.get(1).getGoodsList().get(0);
            if (goods.getGoodsNum() == 0) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "马匹数量不能为0");
                return null;
            }

            String couponsGoodsListJson = "{goodsList: [{\"goodsId\":" + goods.getGoodsId() + ",\"goodsNum\":" + goods.getGoodsNum() + "}]}";
            if (isJumpPage)
                return couponsGoodsListJson;
            presenter.loadValidCoupons(couponsGoodsListJson, catalogId);
        }

        // Section 22 takes form 0's first goods and needs a nonzero count.
        if (parentCatalogId == 22) { //户外休闲
            BookingFormModel.Goods goods = forms.get(0).getGoodsList().get(0);
            int num = goods.getGoodsNum();
            if (num == 0) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "");
                return null;
            }

            String couponsGoodsListJson = "{goodsList: [{\"goodsId\":" + goods.getGoodsId() + ",\"goodsNum\":" + num + "}]}";
            if (isJumpPage)
                return couponsGoodsListJson;
            presenter.loadValidCoupons(couponsGoodsListJson, catalogId);
        }

        // Section 20 uses the same rule as section 22: form 0's first goods with a nonzero count.
        if (parentCatalogId == 20) { //农家乐
            BookingFormModel.Goods goods = forms.get(0).getGoodsList().get(0);
            int num = goods.getGoodsNum();
            if (num == 0) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "");
                return null;
            }

            String couponsGoodsListJson = "{goodsList: [{\"goodsId\":" + goods.getGoodsId() + ",\"goodsNum\":" + num + "}]}";
            if (isJumpPage)
                return couponsGoodsListJson;
            presenter.loadValidCoupons(couponsGoodsListJson, catalogId);
        }

        // Section 21 sends the meeting goods stored in form 0's preObj with quantity 1; no zero
        // checks apply here.
        if (parentCatalogId == 21) { //会议厅
            String couponsGoodsListJson;
            BookingFormModel.Goods goods = (BookingFormModel.Goods) forms.get(0).getPreObj();
            couponsGoodsListJson = "{goodsList: [{\"goodsId\":" + goods.getGoodsId() + ",\"goodsNum\":" + 1 + "}]}";

            if (isJumpPage)
                return couponsGoodsListJson;
            presenter.loadValidCoupons(couponsGoodsListJson, catalogId);
        }

        // Catalog 30 sends people, table, dishes and packages. It needs a nonzero table count, a
        // nonzero people count and at least one dish or package.
        if (catalogId == 30) { //中餐厅
            BookingFormModel.Goods table = forms.get(0).getCurrentGoods();

            // When the user has not chosen a table, the first table goods of form 0 stands in.
            if (table == null) {
                table = forms.get(0).getGoodsList().get(0);
            }

            int tableCount = table.getGoodsNum();   //当前桌数
            if (tableCount == 0) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "餐桌数量不能为0");
                return null;
            }

            BookingFormModel.Goods people = forms.get(2).getGoodsList().get(0);
            int personCount = people.getGoodsNum();
            if (personCount == 0) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "预约人数不能为0");
                return null;
            }


            if (goodsList.isEmpty() && packageList.isEmpty()) {   //优惠券 单品额外限制
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "");
                return null;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("{goodsList: [");

            // People come first and the table second, each followed by a comma, because at least
            // one dish or package entry comes after them.
            sb.append("{\"goodsId\":" + people.getGoodsId() + ",\"goodsNum\":" + personCount + "},");
            sb.append("{\"goodsId\":" + table.getGoodsId() + ",\"goodsNum\":" + tableCount + "},");

            List<GoodsModel> list = new ArrayList<>();
            list.addAll(goodsList);
            list.addAll(packageList);
            GoodsModel tempModel;
            // Entries with zero quantity are skipped, and the comma is left out only for the last
            // index of the combined list.
            for (int i = 0; i < list.size(); i++) {
                tempModel = list.get(i);
                if (tempModel.getGoodsNum() > 0) {
                    if (i == list.size() - 1) {
                        sb.append("{\"goodsId\":" + tempModel.getGoodsId() + ",\"goodsNum\":" + tempModel.getGoodsNum() + "}");
                    } else
                        sb.append("{\"goodsId\":" + tempModel.getGoodsId() + ",\"goodsNum\":" + tempModel.getGoodsNum() + "},");
                }
            }
            sb.append("]}");

            NoOpUtils.logMessage(TAG, "card valid good list>>>" + sb.toString());
            if (isJumpPage)
                return sb.toString();

            presenter.loadValidCoupons(sb.toString(), catalogId);

        }

        // Section 31 mirrors catalog 30, but with the box from form 0's preObj (quantity 1)
        // instead of a table and people from form 1.
        if (parentCatalogId == 31) { //包厢

            Object preObj = forms.get(0).getPreObj();
            if (preObj == null) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "");
                return null;
            }

            BookingFormModel.Goods people = forms.get(1).getGoodsList().get(0);
            int personCount = people.getGoodsNum();
            if (personCount == 0) {
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "预约人数不能为0");
                return null;
            }

            if (goodsList.isEmpty() && packageList.isEmpty()) {   //单品限制
                showNoCoupons();
                if (isJumpPage)
                    ToastUtils.showToast(this, "");
                return null;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("{goodsList: [");
            sb.append("{\"goodsId\":" + people.getGoodsId() + ",\"goodsNum\":" + personCount + "},");
            // The box always counts as one unit, whatever is chosen.
            sb.append("{\"goodsId\":" + ((BookingFormModel.Goods) preObj).getGoodsId() + ",\"goodsNum\":" + 1 + "},");

            List<GoodsModel> list = new ArrayList<>();
            list.addAll(goodsList);
            list.addAll(packageList);
            GoodsModel tempModel;
            for (int i = 0; i < list.size(); i++) {
                tempModel = list.get(i);
                if (tempModel.getGoodsNum() > 0) {
                    if (i == list.size() - 1) {
                        sb.append("{\"goodsId\":" + tempModel.getGoodsId() + ",\"goodsNum\":" + tempModel.getGoodsNum() + "}");
                    } else
                        sb.append("{\"goodsId\":" + tempModel.getGoodsId() + ",\"goodsNum\":" + tempModel.getGoodsNum() + "},");
                }
            }
            sb.append("]}");

            if (isJumpPage)
                return sb.toString();

            presenter.loadValidCoupons(sb.toString(), catalogId);
        }


        // Also reached after a presenter call, since only the isJumpPage paths return the payload
        // early.
        return null;
    }

    private boolean addBookingForm() {
        // Checks the shared inputs and the section's own rules and then inserts one booking entry.
        // It returns true when anything fails (after a toast) and false once the entry is in
        // forms.
        BookingFormModel.Form form = null;
        // Every section except 16 and 20 must have a chosen slot, and the name and phone checks
        // follow.
        if (selectedPart == null && parentCatalogId != 16 && parentCatalogId != 20) {   //用于判断是否选择时间段
            ToastUtils.showToast(BookingActivity.this, R.string.please_select_time);
            return true;
        }

        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, R.string.please_input_name);
            return true;
        }

        // The phone must pass StringUtils.isPhoneNumber after trimming, or the booking stops.
        String phoneNumber = phoneEdit.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast(this, R.string.phone_number_error);
            return true;
        }

        // A hotel entry needs a check-out date and at least one room. It stores both dates, the
        // room and its total price, with the first slot of the form as its time.
        if (parentCatalogId == 16) { //酒店
            form = new BookingFormModel.Form();
            if (endCalendar == null) {
                ToastUtils.showToast(this, "请选择离店时间");
                return true;
            }

            BookingFormModel.Goods goods = forms.get(1).getGoodsList().get(0);
            int roomNum = goods.getGoodsNum();

            if (roomNum == 0) {
                ToastUtils.showToast(this, "预订房间数不能为0");
                return true;
            }
            HotelPreModel hotelPreModel = new HotelPreModel();
            hotelPreModel.setBookingName(name);
            hotelPreModel.setBookingPhone(phoneNumber);
            hotelPreModel.setBookingPrice(goods.getTotalPrice());
            hotelPreModel.setCheckInTime(startCalendar);
            hotelPreModel.setCheckOutTime(endCalendar);
            hotelPreModel.setRoomId(goods.getGoodsId());
            hotelPreModel.setRoomName(goods.getGoodsName());
            hotelPreModel.setRoomNum(goods.getGoodsNum());
            hotelPreModel.setTime(bookingForm.getDate().get(0));

            // The entry types (101 to 107) are ones this method assigns to booking entries; the
            // server forms use other types.
            form.setFormType(106);
            form.setPreObj(hotelPreModel);

        }

        // A horse entry needs a nonzero horse count and may not repeat the same horse in the same
        // slot on the same start date.
        if (parentCatalogId == 18) { //马匹
            form = new BookingFormModel.Form();
            BookingFormModel.Goods defaultGoods = forms.get(1).getGoodsList().get(0);
            if (defaultGoods.getGoodsNum() == 0) {
                ToastUtils.showToast(this, "马匹数量不能为0");
                return true;
            }

            // Looks only at entries after the coupon form. A clash needs the very same Calendar
            // object as startCalendar, so only entries added since the last start-date pick can
            // clash.
            if (forms.size() > formBoundary) {
                for (int i = formBoundary + 1; i < forms.size(); i++) {
                    BookingFormModel.Form tempForm = forms.get(i);
                    Object tempObj = tempForm.getPreObj();
                    if (tempObj instanceof HorsePreModel) {
                        HorsePreModel model = (HorsePreModel) tempObj;
                        if (model.getCalendar() == startCalendar) {
                            if (model.getTime().getPartId() == selectedPart.getPartId()) {
                                if (model.getHorseId() == defaultGoods.getGoodsId()) {
                                    ToastUtils.showToast(this, "同一时间段不能预订相同的马匹");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }


            HorsePreModel model = new HorsePreModel();
            model.setBookingName(name);
            model.setBookingPhone(phoneNumber);
            model.setBookingPrice(defaultGoods.getGoodsRealPrice());
            model.setHorseId(defaultGoods.getGoodsId());
            model.setHorseName(defaultGoods.getGoodsName());
            model.setHorseNum(defaultGoods.getGoodsNum());
            model.setCalendar(startCalendar);
            model.setTime(selectedPart);

            form.setFormType(102);
            form.setPreObj(model);
        }

        // An outdoor entry needs a nonzero count. Any earlier outdoor entry with the same start
        // Calendar and slot blocks it.
        if (parentCatalogId == 22) { //户外休闲板块
            form = new BookingFormModel.Form();
            BookingFormModel.Goods defaultGoods = forms.get(0).getGoodsList().get(0);
            if (defaultGoods.getGoodsNum() == 0) {
                ToastUtils.showToast(this, "");
                return true;
            }

            if (forms.size() > formBoundary) {
                for (int i = formBoundary + 1; i < forms.size(); i++) {
                    BookingFormModel.Form tempForm = forms.get(i);
                    Object tempObj = tempForm.getPreObj();
                    if (tempObj instanceof OutdoorLeisurePreModel) {
                        OutdoorLeisurePreModel model = (OutdoorLeisurePreModel) tempObj;
                        if (model.getCalendar() == startCalendar) {
                            if (model.getTime().getPartId() == selectedPart.getPartId()) {
                                ToastUtils.showToast(this, R.string.the_same_period_can_not_be_repeated_booking);
                                return true;
                            }
                        }
                    }
                }
            }

            // Copies the quantity and id into a fresh Goods, so later stepper changes do not alter
            // the stored entry.
            BookingFormModel.Goods people = new BookingFormModel.Goods();
            people.setGoodsNum(defaultGoods.getGoodsNum());
            people.setGoodsId(defaultGoods.getGoodsId());

            OutdoorLeisurePreModel model = new OutdoorLeisurePreModel();
            model.setBookingName(name);
            model.setBookingPhone(phoneNumber);
            model.setBookingPrice(defaultGoods.getTotalPrice());
            model.setCalendar(startCalendar);
            model.setTime(selectedPart);
            model.setPeople(people);
            // The entry's description is the name of the first server form.
            model.setDesc(bookingForm.getFormList().get(0).getFormName());

            form.setFormType(103);
            form.setPreObj(model);
        }

        // A farm entry has no slot check. Any earlier farm entry with the same start Calendar
        // blocks it, and the first slot of the form is stored.
        if (parentCatalogId == 20) { //农家乐
            form = new BookingFormModel.Form();
            BookingFormModel.Goods defaultGoods = forms.get(0).getGoodsList().get(0);
            if (defaultGoods.getGoodsNum() == 0) {
                ToastUtils.showToast(this, "");
                return true;
            }

            if (forms.size() > formBoundary) {
                for (int i = formBoundary + 1; i < forms.size(); i++) {
                    BookingFormModel.Form tempForm = forms.get(i);
                    Object tempObj = tempForm.getPreObj();
                    if (tempObj instanceof FarmPreModel) {
                        FarmPreModel model = (FarmPreModel) tempObj;
                        if (model.getCalendar() == startCalendar) {
                            ToastUtils.showToast(this, R.string.the_same_period_can_not_be_repeated_booking);
                            return true;
                        }
                    }
                }
            }

            BookingFormModel.Goods people = new BookingFormModel.Goods();
            people.setGoodsNum(defaultGoods.getGoodsNum());
            people.setGoodsId(defaultGoods.getGoodsId());

            FarmPreModel model = new FarmPreModel();
            model.setBookingName(name);
            model.setBookingPhone(phoneNumber);
            model.setBookingPrice(defaultGoods.getTotalPrice());
            model.setCalendar(startCalendar);
            model.setPeople(people);
            model.setTime(bookingForm.getDate().get(0));

            form.setFormType(104);
            form.setPreObj(model);
        }

        // A meeting entry is blocked by an earlier one with the same start Calendar and slot. Its
        // price is the meeting goods' real price, without the LED.
        if (parentCatalogId == 21) { //会议厅 同一时间段不能重复预订
            if (forms.size() > formBoundary) {
                for (int i = formBoundary + 1; i < forms.size(); i++) {
                    BookingFormModel.Form tempForm = forms.get(i);
                    Object tempObj = tempForm.getPreObj();
                    if (tempObj instanceof MeetingPreModel) {
                        MeetingPreModel model = (MeetingPreModel) tempObj;
                        if (model.getCalendar() == startCalendar) {
                            if (model.getTime().getPartId() == selectedPart.getPartId()) {
                                ToastUtils.showToast(this, R.string.the_same_period_can_not_be_repeated_booking);
                                return true;
                            }
                        }
                    }
                }
            }

            form = new BookingFormModel.Form();
            MeetingPreModel model = new MeetingPreModel();
            model.setBookingName(name);
            model.setBookingPhone(phoneNumber);

            NoOpUtils.logMessage(TAG, DateUtils.formatCalendar(startCalendar, ""));
            model.setCalendar(startCalendar);

            model.setTime(selectedPart);
            model.setMeetingGoods(meetingGoods);  //会议厅 会议厅goods
            model.setLedGoods(ledGoods);  //会议厅 Led 预订goods
            model.setBookingPrice(meetingGoods.getGoodsRealPrice());  // 会议厅 预加载价格

            model.setMeetingId(meetingGoods.getGoodsId());
            model.setMeetingName(meetingGoods.getGoodsName());

            form.setFormType(105);
            form.setPreObj(model);
        }
        // A catalog 30 entry needs people, a table, at least one dish or package, no clash of the
        // same table in the same slot and start Calendar, and a total at or above the catalog
        // minimum.
        if (catalogId == 30) { //中餐厅

            BookingFormModel.Goods people = forms.get(2).getGoodsList().get(0);
            int num = people.getGoodsNum();
            if (num == 0) {
                ToastUtils.showToast(BookingActivity.this, "预约人数不能为0");
                return true;
            }

            // As in getValidCoupons, the first table goods stands in when no table is chosen.
            BookingFormModel.Goods table = forms.get(0).getCurrentGoods();
            if (table == null) {
                table = forms.get(0).getGoodsList().get(0);
            }

            if (table.getGoodsNum() == 0) {
                ToastUtils.showToast(BookingActivity.this, "餐桌数量不能为0");
                return true;
            }

            if (goodsList.isEmpty() && packageList.isEmpty()) {
                ToastUtils.showToast(BookingActivity.this, "");
                return true;
            }


            if (forms.size() > formBoundary) {
                for (int i = formBoundary + 1; i < forms.size(); i++) {
                    BookingFormModel.Form tempForm = forms.get(i);
                    Object tempObj = tempForm.getPreObj();
                    if (tempObj instanceof DishesPreModel) {
                        DishesPreModel model = (DishesPreModel) tempObj;
                        if (model.getCalendar() == startCalendar) {
                            if (model.getTime().getPartId() == selectedPart.getPartId()) {
                                if (model.getTable().getGoodsId() == table.getGoodsId()) {
                                    ToastUtils.showToast(this, "同一时间段不能预订相同的餐桌类型");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

            BookingFormModel.Goods peopleGoods = new BookingFormModel.Goods();
            peopleGoods.setGoodsId(people.getGoodsId());
            peopleGoods.setGoodsNum(people.getGoodsNum());
            peopleGoods.setGoodsRealPrice(people.getGoodsRealPrice());

            double dishPrices = peopleGoods.getTotalPrice();  //总价
            for (GoodsModel model : goodsList) {
                dishPrices = DecimalUtils.add(dishPrices, model.getTotalPrice());
            }

            for (GoodsModel model : packageList) {
                dishPrices = DecimalUtils.add(dishPrices, model.getTotalPrice());
            }

            // For example, people at 100 plus dishes at 150 give 250; with a minimum of 300 the
            // booking stops with the minimum in the toast.
            if (dishPrices < catalog.getMinConsume()) {
                String desc = "大堂最低消费为" + catalog.getStringMinConsume() + "";
                ToastUtils.showToast(BookingActivity.this, desc);
                return true;
            }

            // Only the table's id, count and name go into the entry.
            BookingFormModel.Goods tableGoods = new BookingFormModel.Goods();
            tableGoods.setGoodsId(table.getGoodsId());
            tableGoods.setGoodsNum(table.getGoodsNum());
            tableGoods.setGoodsName(table.getGoodsName());
            form = new BookingFormModel.Form();

            form.setFormType(101);

            DishesPreModel dishesPre = new DishesPreModel();
            dishesPre.setBookingName(name);
            dishesPre.setBookingPhone(phoneNumber);
            dishesPre.setCalendar(startCalendar);
            dishesPre.setTime(selectedPart);
            dishesPre.setPeople(peopleGoods); //是人数
            dishesPre.setTable(tableGoods);
            dishesPre.addDishesList(goodsList, packageList);

            form.setPreObj(dishesPre);
        }

        // A section 31 entry needs a chosen box, people and at least one dish or package. It also
        // needs no clash of the same box in the same slot and start Calendar, and a total at or
        // above the catalog minimum.
        if (parentCatalogId == 31) { //包厢 同一时间段不能重复预订

            //判断包厢是否存在
            Object preObj = forms.get(0).getPreObj();
            if (preObj == null) {
                ToastUtils.showToast(this, "");
                return true;
            }

            BookingFormModel.Goods people = forms.get(1).getGoodsList().get(0);
            int num = people.getGoodsNum();
            if (num == 0) {
                ToastUtils.showToast(BookingActivity.this, "预约人数不能为0");
                return true;
            }

            if (goodsList.isEmpty() && packageList.isEmpty()) {
                ToastUtils.showToast(BookingActivity.this, "");
                return true;
            }

            if (forms.size() > formBoundary) {
                for (int i = formBoundary + 1; i < forms.size(); i++) {
                    BookingFormModel.Form tempForm = forms.get(i);
                    Object tempObj = tempForm.getPreObj();
                    if (tempObj instanceof DishesPreModel) {
                        DishesPreModel model = (DishesPreModel) tempObj;
                        GoodsModel tempBox = (GoodsModel) preObj;
                        if (model.getCalendar() == startCalendar) {
                            if (model.getTime().getPartId() == selectedPart.getPartId()) {
                                if (model.getBox().getGoodsId() == tempBox.getGoodsId()) {
                                    ToastUtils.showToast(this, "同一时间段不能预订相同的餐桌类型");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

            BookingFormModel.Goods peopleGoods = new BookingFormModel.Goods();
            peopleGoods.setGoodsId(people.getGoodsId());
            peopleGoods.setGoodsNum(people.getGoodsNum());
            peopleGoods.setGoodsRealPrice(people.getGoodsRealPrice());

            double dishPrices = peopleGoods.getTotalPrice();  //总价
            for (GoodsModel model : goodsList) {
                dishPrices = DecimalUtils.add(dishPrices, model.getTotalPrice());
            }

            for (GoodsModel model : packageList) {
                dishPrices = DecimalUtils.add(dishPrices, model.getTotalPrice());
            }

            if (dishPrices < catalog.getMinConsume()) {
                String desc = "该包厢最低消费为" + catalog.getStringMinConsume() + "";
                ToastUtils.showToast(BookingActivity.this, desc);
                return true;
            }

            // Only the box's id and name are stored, with quantity fixed at 1.
            GoodsModel BoxGoods = new GoodsModel(); //仅需要包厢类型和id
            BookingFormModel.Goods tempBox = (BookingFormModel.Goods) preObj;
            BoxGoods.setGoodsId(tempBox.getGoodsId());
            BoxGoods.setGoodsNum(1);
            BoxGoods.setGoodsName(tempBox.getGoodsName());
            form = new BookingFormModel.Form();

            form.setFormType(107);

            DishesPreModel dishesPre = new DishesPreModel();
            dishesPre.setBookingName(name);
            dishesPre.setBookingPhone(phoneNumber);
            dishesPre.setCalendar(startCalendar);
            dishesPre.setTime(selectedPart);
            dishesPre.setPeople(peopleGoods); //预订人数
            dishesPre.setBox(BoxGoods); //是包厢
            dishesPre.addDishesList(goodsList, packageList);

            form.setPreObj(dishesPre);
        }


        // No branch built an entry, as in sections such as 17, so the order does not proceed.
        if (form == null) {
            return true;
        }

        //如果所有条件都满足 给条目赋值
        forms.add(formBoundary + 1, form);
        // The new entry now sits at formBoundary + 1, just after the coupon form, which pushes
        // earlier entries and the placeholder back by one.
        return false;
    }

    /**
     * Runs after an order is created. It clears the section's slot, quantities, preselections and
     * price texts so the next booking starts from blank inputs, then refreshes the list once.
     */
    private void resetSelections() {// 1.重置时间选择 和预订类目及数量

        // Section 18 clears the slot, form 0's preselected horse and form 1's price.
        if (parentCatalogId == 18) {
            selectedPart = null;
            timeText.setText(R.string.please_select_time);
            forms.get(0).setPreObj(null);
            forms.get(1).setFormDesc("");
        }

        if (parentCatalogId == 21) {    //会议厅
            selectedPart = null;
            timeText.setText(R.string.please_select_time);
        }


        if (parentCatalogId == 20) {
            BookingFormModel.Goods goods = forms.get(0).getGoodsList().get(0);
            goods.setGoodsNum(0);
            forms.get(1).setFormDesc("");
        }

        if (parentCatalogId == 22) {
            selectedPart = null;
            timeText.setText(R.string.please_select_time);


            // Within section 22, catalog 37 goes back to a preset count of 10 and the other
            // catalogs to 0. Form 1 then shows the matching total price.
            if (catalogId == 37) { //大长腿
                forms.get(0).getGoodsList().get(0).setGoodsNum(10); //预设10匹
            } else
                forms.get(0).getGoodsList().get(0).setGoodsNum(0);

            forms.get(1).setFormDesc("" + forms.get(0).getGoodsList().get(0).getTotalPrice());
        }

        // Catalog 30 clears the slot, the table and people counts, the price, the dish lists and
        // the dish count (form 4), then reprices.
        if (catalogId == 30) { //中餐厅
            selectedPart = null;
            timeText.setText(R.string.please_select_time);
            forms.get(0).getCurrentGoods().setGoodsNum(0);
            forms.get(2).getGoodsList().get(0).setGoodsNum(0);
            forms.get(3).setFormDesc("");
            goodsList.clear();
            packageList.clear();
            forms.get(4).setCount(0);
            updateDishesPrice();
        }

        // When catalogId is 31, this clears the box, people, price, dish lists and dish count
        // (form 3), then reprices.
        if (catalogId == 31) { //包厢 全部清除
            selectedPart = null;
            timeText.setText(R.string.please_select_time);
            forms.get(0).setPreObj(null);
            forms.get(1).getGoodsList().get(0).setGoodsNum(0);
            forms.get(2).setFormDesc("");
            goodsList.clear();
            packageList.clear();
            forms.get(3).setCount(0);
            updateDishesPrice();
        }

        // Hotels clear only the check-out date, the night count and forms 0 and 1; the start date
        // stays.
        if (parentCatalogId == 16) {  //酒店重置离店时间
            endCalendar = null;
            timeText.setText(R.string.please_select_check_out_time);
            dayNumText.setText("");
            forms.get(0).setPreObj(null);
            forms.get(1).setFormDesc("");
        }
        adapter.notifyDataSetChanged();
    }


    //酒店 马会 户外休闲
    private void updateShouldPay() {
        // Sums the booking prices of the added entries for sections 16, 18 and 22 and shows the
        // amount after the coupon. A sum of zero, including when no entries are left, blanks the
        // text.
        double shouldPay = 0;

        if (parentCatalogId == 16) {
            // Runs from the first entry after the coupon form up to, but not including, the
            // placeholder at the end.
            for (int i = formBoundary + 1; i < forms.size() - 1; i++) {
                BookingFormModel.Form form = forms.get(i);
                shouldPay = DecimalUtils.add(shouldPay, ((HotelPreModel) form.getPreObj()).getBookingPrice());
            }
        }

        if (parentCatalogId == 18) {   //马会
            for (int i = formBoundary + 1; i < forms.size() - 1; i++) {
                BookingFormModel.Form form = forms.get(i);
                shouldPay = DecimalUtils.add(shouldPay, ((HorsePreModel) form.getPreObj()).getBookingPrice());
            }
        }

        if (parentCatalogId == 22) {   //户外休闲
            for (int i = formBoundary + 1; i < forms.size() - 1; i++) {
                BookingFormModel.Form form = forms.get(i);
                shouldPay = DecimalUtils.add(shouldPay, ((OutdoorLeisurePreModel) form.getPreObj()).getBookingPrice());
            }
        }

        if (shouldPay == 0) {
            mTvShouldPay.setText("");
        } else
            updateShouldPayText("" + shouldPay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }


    @Override
    public void setPresenter(BookingContract.BookingPresenter presenter) {
        // Replaces the presenter created in onCreate.
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        progressDialog.show();
    }

    @Override
    public void requestComplete() {
        // Hides both the blocking dialog and the inline progress bar that showLoading shows.
        progressDialog.dismiss();
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String error) {
        SnackbarUtils.showSnackbar(this, error);
    }

    @Override
    public void onBookingFormLoaded(BookingFormModel model) {
        // Keeps the model, which setupDefaults, the pickers and several checks read for the system
        // date and slots, then rebuilds the list.
        bookingForm = model;
        populateForms(model);
    }

    private void populateForms(BookingFormModel model) {
        // Rebuilds forms as the server forms, then the coupon form, then the placeholder.
        forms.clear();
        forms.addAll(model.getFormList());

        //加入优惠券form
        couponForm = new BookingFormModel.Form();
        couponForm.setFormType(108);
        forms.add(couponForm);
        // couponIndex holds the coupon form's position, which showNoCoupons and the coupon click
        // use.
        couponIndex = forms.size() - 1;

        //添加占位type
        BookingFormModel.Form form = new BookingFormModel.Form();
        form.setFormType(100);
        forms.add(form);
        // With 4 server forms the size is 6, so formBoundary is 4: the coupon form is at 4, the
        // placeholder at 5 and the price row at 3.
        formBoundary = forms.size() - 2;
        adapter.notifyDataSetChanged();

        // The defaults index into forms, so they must run after it is rebuilt.
        setupDefaults();
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemChanged(int viewType, int position, int goodNum) {
        // Receives stock and quantity results from the presenter. viewType is the type passed to
        // checkGoodsStock (-1 chooses a slot, -2 is horse stock) or the row's type, and position
        // is the one that was sent. Most paths then update prices and refresh coupons.
        NoOpUtils.logMessage(TAG, "" + goodNum + "::::position>>>" + position + ":::viewType>>>" + viewType + "parent catalog Id >>>" + parentCatalogId);
        // Stock allowed the slot that was tapped, so it becomes selectedPart; section 21 shows its
        // description and the others its name.
        if (viewType == -1) {   //a: 选择时间段
            selectedPart = partList.get(position);
            timeText.setText(parentCatalogId == 21 ? selectedPart.getDescription() : selectedPart.getPartName());
            getValidCoupons(false);  //刷新可用优惠券数量
            return;
        }

        // Section 18 shows the available horse count in form 0 and skips the coupon refresh.
        if (viewType == -2) { //b: 马会 回调可供数量 =》 x马可供
            forms.get(0).setFormDesc(String.format(getString(R.string.horse_stock), goodNum));
            adapter.notifyDataSetChanged();
            return;
        }

        // Sections 22 and 20 store the new count and show the total in form 1.
        if (parentCatalogId == 22 || parentCatalogId == 20) { //c: 刷新户外休闲、农家乐 总价
            BookingFormModel.Goods goods = forms.get(position).getGoodsList().get(0);
            goods.setGoodsNum(goodNum);
            forms.get(1).setFormDesc("" + goods.getTotalPrice());
            adapter.notifyDataSetChanged();

        }

        // Section 18 stores the horse count and shows the total in form 2.
        if (parentCatalogId == 18) {  //d: 刷新马会  总价
            BookingFormModel.Goods goods = forms.get(position).getGoodsList().get(0);
            goods.setGoodsNum(goodNum);
            forms.get(2).setFormDesc("" + goods.getTotalPrice());
            adapter.notifyDataSetChanged();
        }

        // For catalog 30, rows other than the table store the new count, show the total in form 3
        // and reprice the dishes.
        if (catalogId == 30 && viewType != 8) { //e: 刷新中餐厅 总价
            BookingFormModel.Goods goods = forms.get(position).getGoodsList().get(0);
            goods.setGoodsNum(goodNum);
            forms.get(3).setFormDesc("" + goods.getTotalPrice());
            adapter.notifyDataSetChanged();
            updateDishesPrice();
        }

        // When the table count changes, the people count is capped at tables times the maximum
        // seats per table.
        if (catalogId == 30 && viewType == 8) { //f: 刷新中餐厅餐桌数, 限制人数上限
            BookingFormModel.Goods people = forms.get(position).getCurrentGoods();
            people.setGoodsNum(goodNum);
            int tableCount = people.getGoodsNum();  //餐桌数量
            int everyMaxPeopelCount = people.getMaxNum();  //每桌最大人数
            int oldCount = forms.get(2).getGoodsList().get(0).getGoodsNum();

            // For example, 2 tables of 10 with 25 people entered gives 20. A people count of zero
            // is left as it is.
            if (oldCount != 0) {
                int realPeopleCount = tableCount * everyMaxPeopelCount;
                if (oldCount > realPeopleCount) {
                    forms.get(2).getGoodsList().get(0).setGoodsNum(realPeopleCount);
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Section 31 stores the people count, shows the total in form 2 and reprices.
        if (parentCatalogId == 31) {  //e: 刷新包厢 总价
            BookingFormModel.Goods goods = forms.get(position).getGoodsList().get(0);
            goods.setGoodsNum(goodNum);
            forms.get(2).setFormDesc("" + goods.getTotalPrice());
            adapter.notifyDataSetChanged();
            updateDishesPrice();
        }

        if (parentCatalogId == 16) {  //g: 刷新酒店房间数 总价
            BookingFormModel.Goods goods = forms.get(1).getGoodsList().get(0);
            goods.setGoodsNum(goodNum);
            // Hotel total is nights times the room goods' total price; for example, 3 nights and
            // 400 give "1200.0" in form 2.
            double totalPrice = DecimalUtils.multiply(DateUtils.daysBetween(startCalendar, endCalendar), goods.getTotalPrice());
            forms.get(2).setFormDesc("" + totalPrice);
            adapter.notifyDataSetChanged();
        }

        // Runs for every viewType except -1 and -2, which return earlier.
        getValidCoupons(false);  //刷新可用优惠券数量
    }

    //刷新会议厅 总价
    private void updateMeetingPrice() {
        // Works out the meeting price from the chosen slot and the LED flag and writes it to the
        // price row.
        NoOpUtils.logMessage(TAG, "meeting price update begin>>>" + forms.size());
        double totalPrice = 0;
        for (int index = 0; index < forms.size(); index++) {
            BookingFormModel.Form form = forms.get(index);
            NoOpUtils.logMessage(TAG, "meeting price index>>>" + index);
            ArrayList<BookingFormModel.Goods> goodsList = form.getGoodsList();

            // In the form with id 23, the last goods whose partIds contain selectedPartId sets
            // both the price and meetingGoods.
            if (form.getFormId() == 23) { //form id =23  会议厅
                for (int i = 0; i < goodsList.size(); i++) {
                    BookingFormModel.Goods tempGoods = goodsList.get(i);
                    if (!TextUtils.isEmpty(tempGoods.getPartIds())) {

                        // partIds are separated by |; for example, "3|5|7" matches selectedPartId
                        // "5".
                        String[] partIds = tempGoods.getPartIds().split("\\|");
                        List<String> partIdList = Arrays.asList(partIds);
                        NoOpUtils.logMessage(TAG, "meeting price --- index>>>" + i + "part id>>>" + partIdList.toString() + selectedPartId);
                        if (partIdList.contains(String.valueOf(selectedPartId))) {
                            totalPrice = tempGoods.getGoodsRealPrice();
                            meetingGoods = tempGoods;
                        }
                    }
                }

                // With no match, or a matched price of 0, the first goods' price is used.
                // meetingGoods falls back to the first goods only while it is still null.
                if (totalPrice == 0) totalPrice = goodsList.get(0).getGoodsRealPrice();
                if (meetingGoods == null) meetingGoods = goodsList.get(0);
            }

            // The LED price is added to the running total, while the meeting branch assigns it, so
            // the two sum only when form 31 comes after form 23 in forms.
            if (form.getFormId() == 31) { //会议厅Led
                if (ledOn) {
                    BookingFormModel.Goods ledModel = goodsList.get(0);
                    totalPrice += ledModel.getGoodsRealPrice();
                    ledGoods = ledModel;
                } else ledGoods = null;
            }
        }

        NoOpUtils.logMessage(TAG, "meeting price update>>>" + totalPrice);
        // The result goes to the price row as text, which also drives the amount-due observer.
        forms.get(formBoundary - 1).setFormDesc("" + totalPrice);
        adapter.notifyDataSetChanged();
    }

    //刷新餐品总价 (goodsList + packageList + 人数表单)
    private double updateDishesPrice() {
        // Adds the dishes, the packages and the people row's total, writes the sum to the price
        // row and returns it.
        double totalPrices = 0;

        if (!goodsList.isEmpty()) {
            for (GoodsModel model : goodsList) {
                totalPrices = DecimalUtils.add(totalPrices, model.getTotalPrice());
            }
        }

        if (!packageList.isEmpty()) {
            for (GoodsModel model : packageList) {
                totalPrices = DecimalUtils.add(totalPrices, model.getTotalPrice());
            }
        }

        // The people row is form 2 for catalog 30 and form 1 otherwise; for example, dishes at 88
        // and 120 with people at 50 give 258.0.
        if (catalogId == 30) {
            totalPrices = DecimalUtils.add(totalPrices, forms.get(2).getGoodsList().get(0).getTotalPrice());
        } else
            totalPrices = DecimalUtils.add(totalPrices, forms.get(1).getGoodsList().get(0).getTotalPrice());  //加上人数表单

        forms.get(formBoundary - 1).setFormDesc("" + totalPrices);
        adapter.notifyDataSetChanged();
        return totalPrices;
    }

    @Override
    public void onOrderCreated(BookingOrderModel model) {
        // The order is kept for onPayResult. Selections are reset before the pay dialog opens, so
        // a new booking starts from blank inputs.
        bookingOrder = model;
        resetSelections();  //清空主要选择内容

        PayDialog dialog = PayDialog.newInstance(model.getOrderPrice(),
                model.getLeftTime(), model.getOrderNo(),
                2,
                false);
        dialog.show(getSupportFragmentManager(), "PAY");
        // The listener is set after show; pay results then come back to onPayResult.
        dialog.setResultListener(this);
    }

    @Override
    public void onPayResult(int event, int result) {
        // Every pay outcome posts event 19 before this screen acts on it.
        EventBus.getDefault().post(new MessageEvent(19, null));
        // Event 1 closes the screen, event 2 opens the order details, and event 3 closes the
        // screen and opens the pay result page unless the result is 0.
        switch (event) {
            case 1:
                finish();
                break;

            case 2:
                Intent intent = new Intent(this, BookingOrderDetailsActivity.class);
                intent.putExtra("extra_order_id", bookingOrder.getOrderNo());
                startActivity(intent);
                finish();
                break;

            case 3:
                finish();
                if (result != 0) {
                    Intent i = new Intent(this, PayResultActivity.class);
                    i.putExtra("order_key", bookingOrder.getOrderNo());
                    i.putExtra("order_type", 1);
                    i.putExtra("pay_type", 2);
                    startActivity(i);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showCoupons(List<Coupons> couponsList) {
        // Updates the coupon row after the presenter loads eligible coupons.
        Object couponse = couponForm.getPreObj(); //预选优惠券
        int progress = forms.indexOf(couponForm);
        NoOpUtils.logMessage(TAG, "" + couponse + "position>>>" + couponIndex + "formName" + forms.get(couponIndex) + "size>>>" + forms.size() + "index>>>" + progress);
        // An empty or null list clears any chosen coupon and shows the no-coupons text.
        if (couponsList == null || couponsList.isEmpty()) {
            couponForm.setPreObj(null);   //重置优惠券信息
            couponForm.setFormDesc(getString(R.string.no_coupons));
        } else if (couponse == null) {
            // When coupons exist and none is chosen yet, the row asks the user to choose one; a
            // coupon already chosen stays as it is.
            couponForm.setFormDesc(getString(R.string.please_select_coupons));
        }
        adapter.notifyDataSetChanged();
    }
}
