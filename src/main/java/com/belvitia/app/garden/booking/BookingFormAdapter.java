/*
 * Binds the rows of a booking form list, choosing each row's layout from its form type and filling
 * it from the form and its attached pre-booking object. The constructor registers form types with
 * layouts, several types sharing one layout, and convert switches on the row's view type to set
 * texts, stepper bounds and click targets. Quantity changes and check toggles go out through two
 * listener interfaces installed by setters. The stepper bounds of some rows are read from the
 * first row of the data, so that row's contents affect the others. Read-only order summaries use
 * buildStyledText to color a label prefix and its value differently.
 */
package com.belvitia.app.garden.booking;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.model.BookingFormModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.DishesPreModel;
import com.belvitia.app.garden.model.FarmPreModel;
import com.belvitia.app.garden.model.HorsePreModel;
import com.belvitia.app.garden.model.HotelPreModel;
import com.belvitia.app.garden.model.MeetingPreModel;
import com.belvitia.app.garden.model.OutdoorLeisurePreModel;
import com.belvitia.app.garden.utils.NoOpUtils;

import java.util.List;

public class BookingFormAdapter extends BaseQuickAdapter<BookingFormModel.Form, BaseViewHolder> {
    /**
     * Called whenever the check box on a type 9 row toggles; only the new state is passed, so the
     * row itself is not identified.
     */
    public interface CheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Receives the row's view type and layout position as read at the moment the stepper changes,
     * not as they were at bind time.
     */
    public interface CartAmountChangeListener {
        /**
         * 商品数量变化的回调
         */
        void onCartAmountChanged(int type, int amount, int pos);
    }

    /**
     * Both listeners may be null; convert's callbacks check them on each event, so they can be set
     * after rows are already bound.
     */
    private CartAmountChangeListener cartAmountListener;
    private CheckedChangeListener checkListener;
    /**
     * Adds stepper-bound rules for type 1 rows in convert: 30 and 31 take the bounds from the
     * first row's goods.
     */
    private int bookingType;

    public void setCheckedChangeListener(CheckedChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    public BookingFormAdapter(@Nullable List<BookingFormModel.Form> data, int bookingType) {
        super(data);

        this.bookingType = bookingType;

        // The form type is used unchanged as the view type, so the registrations below are keyed
        // by getFormType values.
        setMultiTypeDelegate(new MultiTypeDelegate<BookingFormModel.Form>() {
            @Override
            protected int getItemType(BookingFormModel.Form form) {
                return resolveItemType(form);
            }

            protected int resolveItemType(BookingFormModel.Form form) {
                //根据你的实体类来判断布局类型
                return form.getFormType();
            }
        });

        // Types 1 and 8 share the count layout, types 3, 4 and 5 the select layout, types 6 and 7
        // the no-select layout, and types 102 to 105 the order layout; convert tells them apart by
        // type and fills different fields.
        getMultiTypeDelegate()
                .registerItemType(9, R.layout.item_booking_check_layout)
                .registerItemType(1, R.layout.item_booking_count_layout)
                .registerItemType(8, R.layout.item_booking_count_layout)
                .registerItemType(2, R.layout.item_booking_amount_layout)
                .registerItemType(5, R.layout.item_booking_select_layout)
                .registerItemType(3, R.layout.item_booking_select_layout)
                .registerItemType(0, R.layout.item_horse_number_layout)
                .registerItemType(4, R.layout.item_booking_select_layout)

                .registerItemType(6, R.layout.item_booking_no_select_layout)
                .registerItemType(7, R.layout.item_booking_no_select_layout)

                //餐桌占位符
                .registerItemType(101, R.layout.item_dine_booking_layout)
                //包厢占位符
                .registerItemType(107, R.layout.item_box_booking_layout)
                .registerItemType(102, R.layout.view_booking_order)
                .registerItemType(103, R.layout.view_booking_order)
                .registerItemType(104, R.layout.view_booking_order)
                .registerItemType(105, R.layout.view_booking_order)
                .registerItemType(106, R.layout.view_booking_hotel_order)
                //添加订单
                .registerItemType(100, R.layout.item_booking_add_layout)
                //电子卡券
                .registerItemType(108, R.layout.item_order_card);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final BookingFormModel.Form item) {
        // The row's view type equals item's form type through the delegate, so each case matches
        // one registered form type.
        switch (helper.getItemViewType()) {
            case 0:
                // Concatenating with an empty string turns a null name into the text "null" rather
                // than passing null to setText.
                helper.setText(R.id.tv_select, "" + item.getFormName());
                helper.setText(R.id.tv_please_select, item.getFormDesc());
                break;
            case 3:
            case 4:
            case 5:
            case 7:
            case 6:
                helper.setText(R.id.tv_select, "" + item.getFormName());
                if (helper.getItemViewType() == 6) {
                    helper.setText(R.id.tv_please_select, item.getGoodsList().get(0).getGoodsName());
                } else if (helper.getItemViewType() == 7) {
                    // A type 7 row shows a name only when the pre-booking object is a Goods. A
                    // null object or any other class blanks the text, which also clears any value
                    // the recycled view held before.
                    if (item.getPreObj() != null && item.getPreObj() instanceof BookingFormModel.Goods) {
                        helper.setText(R.id.tv_please_select, "" + ((BookingFormModel.Goods) item.getPreObj()).getGoodsName());
                    } else {
                        helper.setText(R.id.tv_please_select, "");
                    }
                } else if (helper.getItemViewType() == 3) {
                    helper.setText(R.id.tv_please_select, "共计 " + item.getCount() + " 份");
                } else if (helper.getItemViewType() == 4) {
                    helper.setText(R.id.tv_please_select, "" + item.getFormDesc());
                } else {
                    // With no current goods the prompt is shown again so a recycled row does not
                    // carry over an older value.
                    if (item.getCurrentGoods() != null) {
                        helper.setText(R.id.tv_please_select, "" + item.getCurrentGoods().getGoodsName());
                    } else {
                        helper.setText(R.id.tv_please_select, "请选择");
                    }
                }
                break;
            case 2:
                helper.setText(R.id.tv_title, "" + item.getFormName());
                // An empty or null description blanks the price instead of formatting an empty
                // value into the price template.
                if (TextUtils.isEmpty(item.getFormDesc())) {
                    helper.setText(R.id.tv_price, "");
                } else {
                    helper.setText(R.id.tv_price, String.format(mContext.getString(R.string.goods_price), item.getFormDesc()));
                }
                break;
            case 1:
            case 8:
                helper.setText(R.id.tv_select, "" + item.getFormName());
                // Both bounds stay 1 when no goods supplies them; the amount is then set to 0.
                int min = 1, max = 1;
                CartAmountView cartAmountView = helper.getView(R.id.cart_amount_view);
                if (helper.getItemViewType() == 1) {
                    BookingFormModel.Goods goods = null;
                    // A type 1 row takes its own bounds and current amount from the first goods in
                    // this row's list, if there is one.
                    if (item.getGoodsList() != null && item.getGoodsList().size() > 0) {
                        goods = item.getGoodsList().get(0);
                    }
                    if (goods != null) {
                        min = goods.getMinNum();
                        max = goods.getMaxNum();
                    }
                    // For booking type 30, the bounds come from the goods currently chosen in the
                    // first row, and the maximum is scaled by that goods' quantity. For example, a
                    // max of 4 and a quantity of 3 allow up to 12. The amount shown still comes
                    // from this row's own goods.
                    if (bookingType == 30) {
                        BookingFormModel.Goods goodsOutDoor = mData.get(0).getCurrentGoods();
                        if (goodsOutDoor != null) {
                            min = goodsOutDoor.getMinNum();
                            max = goodsOutDoor.getMaxNum() * goodsOutDoor.getGoodsNum();
                        }
                    }
                    if (bookingType == 31) {
                        // For booking type 31, the first row's pre-booking object is cast to Goods
                        // for the bounds, so that row must carry a Goods or null.
                        BookingFormModel.Goods goodsMeet = (BookingFormModel.Goods) mData.get(0).getPreObj();
                        if (goodsMeet != null) {
                            min = goodsMeet.getMinNum();
                            max = goodsMeet.getMaxNum();
                        }
                    }
                    cartAmountView.setAmountMin(min);
                    cartAmountView.setAmountMax(max);
                    cartAmountView.setAmount(goods != null ? goods.getGoodsNum() : 0);
                } else {
                    // A type 8 row has no goods of its own: its bounds and its amount both come
                    // from the goods currently chosen in the first row.
                    BookingFormModel.Goods goods = mData.get(0).getCurrentGoods();
                    if (goods != null) {
                        min = goods.getMinNum();
                        max = goods.getMaxNum();
                    }
                    cartAmountView.setAmountMin(min);
                    cartAmountView.setAmountMax(max);
                    cartAmountView.setAmount(goods != null ? goods.getGoodsNum() : 0);
                }
                // A listener is installed on every bind. The type and position are read when the
                // amount changes, not captured now, so they reflect where the row is at that
                // moment.
                cartAmountView.setCartAmountChangeListener(amount -> {
                    if (cartAmountListener != null) {
                        cartAmountListener.onCartAmountChanged(helper.getItemViewType(), amount, helper.getLayoutPosition());
                    }
                });
                break;
            case 9:
                if (helper.getItemViewType() == 9) {
                    helper.setText(R.id.tv_select, "" + item.getFormName());
                    // The callback passes on only the checked state, so a receiver cannot tell two
                    // check rows apart.
                    helper.setOnCheckedChangeListener(R.id.use_check, (buttonView, isChecked) -> {
                        if (checkListener != null) {
                            checkListener.onCheckedChanged(isChecked);
                        }
                    });
                }
                break;
            case 108:
                helper.setText(R.id.tv_title, R.string.my_card_voucher);
                NoOpUtils.logMessage("BookingAdapter", "coupons >>> " + item.toString() + "position>>>" + helper.getAdapterPosition() + "size>>>" + getItemCount());
                String comSite;
                SpannableString couponsModel;
                if (item.getPreObj() != null) {
                    // With a coupon attached, the text is the card name, a colon and the discount,
                    // and the red span starts just after the colon. For a 4-character name and
                    // amount 10, the span runs from index 5 to the end and covers only the
                    // discount part.
                    comSite = ((Coupons) item.getPreObj()).getCardName() + ":减¥" + ((Coupons) item.getPreObj()).getCardAmount();
                    couponsModel = new SpannableString(comSite);
                    couponsModel.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorRedText)), ((Coupons) item.getPreObj()).getCardName().length() + 1, couponsModel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    helper.<TextView>getView(R.id.tv_desc).setText(couponsModel);
                } else {
                    // Without a coupon, the form's own description is shown plain.
                    helper.setText(R.id.tv_desc, item.getFormDesc());
                }
                break;
            //餐桌预定
            case 101:
                // addOnClickListener registers the remove button for the adapter's item-child
                // click callback, so removal is handled outside this adapter.
                helper.addOnClickListener(R.id.action_remove);
                if (item.getPreObj() instanceof DishesPreModel) {
                    DishesPreModel dishesPreModel = (DishesPreModel) item.getPreObj();
                    // The first argument to buildStyledText is the label length including the
                    // spaced colon. A two-character label plus the three-character separator gives
                    // 5, a three-character label gives 6, and a four-character label gives 7.
                    helper.setText(R.id.tv_name, buildStyledText(5, "姓名 : " + dishesPreModel.getBookingName()));
                    helper.setText(R.id.tv_date, buildStyledText(5, "日期 : " + dishesPreModel.getDateString()));
                    helper.setText(R.id.tv_time, buildStyledText(6, "时间段 : " + dishesPreModel.getTime().getPartName()));
                    helper.setText(R.id.tv_phone_number, buildStyledText(7, "手机号码 : " + dishesPreModel.getBookingPhone()));
                    //餐桌类型
                    helper.setText(R.id.tv_booking_table_type, buildStyledText(7, "餐桌类型 : " + dishesPreModel.getTable().getGoodsName()));
                    //餐桌数量
                    helper.setText(R.id.tv_booking_table_count, buildStyledText(7, "餐桌数量 : " + dishesPreModel.getTable().getGoodsNum()));
                    //预定人数
                    helper.setText(R.id.tv_booking_people_count, buildStyledText(7, "预定人数 : " + dishesPreModel.getPeople().getGoodsNum()));
                    //茶位费
                    helper.setText(R.id.tv_booking_tea_fee, buildStyledText(6, "茶位费 : " + dishesPreModel.getPeople().getTotalPrice()));
                    //菜品订单
                    helper.setText(R.id.tv_booking_dishes_list, buildStyledText(7, "菜品订单 : " + dishesPreModel.getDishesString()));
                    //预定价格
                    helper.setText(R.id.tv_booking_price, buildStyledText(7, "预定金额 : ¥" + dishesPreModel.getTotalPrice()));
                }
                break;
            //包厢预定
            case 107:
                helper.addOnClickListener(R.id.action_remove);
                // Box rows show the same fields as table rows, except that the box name replaces
                // the table type and table count.
                if (item.getPreObj() instanceof DishesPreModel) {
                    DishesPreModel preObj = (DishesPreModel) item.getPreObj();
                    helper.setText(R.id.tv_name, buildStyledText(5, "姓名 : " + preObj.getBookingName()));
                    helper.setText(R.id.tv_date, buildStyledText(5, "日期 : " + preObj.getDateString()));
                    helper.setText(R.id.tv_time, buildStyledText(6, "时间段 : " + preObj.getTime().getPartName()));
                    helper.setText(R.id.tv_phone_number, buildStyledText(7, "手机号码 : " + preObj.getBookingPhone()));
                    //包厢名字
                    helper.setText(R.id.tv_booking_box_name, buildStyledText(7, "包厢名称 : " + preObj.getBox().getGoodsName()));
                    //预定人数
                    helper.setText(R.id.tv_booking_people_count, buildStyledText(7, "预定人数 : " + preObj.getPeople().getGoodsNum()));
                    //茶位费
                    helper.setText(R.id.tv_booking_tea_fee, buildStyledText(6, "茶位费 : " + preObj.getPeople().getTotalPrice()));
                    //菜品订单
                    helper.setText(R.id.tv_booking_dishes_list, buildStyledText(7, "菜品订单 : " + preObj.getDishesString()));
                    //预定价格
                    helper.setText(R.id.tv_booking_price, buildStyledText(7, "预定金额 : ¥" + preObj.getTotalPrice()));
                }
                break;
            //马匹、户外休闲、农场、会议室详情
            case 102:
            case 103:
            case 104:
            case 105:
                helper.addOnClickListener(R.id.action_remove);
                // The four types share one layout and are told apart by the class of the
                // pre-booking object, not by view type. An object of none of these classes sets no
                // texts here.
                Object o = item.getPreObj();
                if (o instanceof HorsePreModel) {
                    HorsePreModel preObj = (HorsePreModel) o;
                    helper.setText(R.id.tv_name, buildStyledText(5, "姓名 : " + preObj.getBookingName()));
                    helper.setText(R.id.tv_date, buildStyledText(5, "日期 : " + preObj.getStringDate()));
                    helper.setText(R.id.tv_phone_number, buildStyledText(7, "手机号码 : " + preObj.getBookingPhone()));
                    helper.setText(R.id.tv_time, buildStyledText(6, "时间段 : " + preObj.getTime().getPartName()));
                    helper.setText(R.id.tv_booking_price, buildStyledText(7, "马匹单价 : ¥" + preObj.getBookingPrice()));
                    helper.setText(R.id.tv_booking_name, buildStyledText(7, "马匹名称 : " + preObj.getHorseName()));
                }
                if (o instanceof OutdoorLeisurePreModel) {
                    OutdoorLeisurePreModel preObj = (OutdoorLeisurePreModel) o;
                    helper.setText(R.id.tv_name, buildStyledText(5, "姓名 : " + preObj.getBookingName()));
                    helper.setText(R.id.tv_date, buildStyledText(5, "日期 : " + preObj.getStringDate()));
                    helper.setText(R.id.tv_phone_number, buildStyledText(7, "手机号码 : " + preObj.getBookingPhone()));
                    helper.setText(R.id.tv_time, buildStyledText(6, "时间段 : " + preObj.getTime().getPartName()));
                    helper.setText(R.id.tv_booking_price, buildStyledText(7, "预订金额 : ¥" + preObj.getBookingPrice()));
                    //number
                    BookingFormModel.Goods goods = preObj.getPeople();
                    // The people line uses the model's own description as its label, followed by
                    // the people count.
                    String text = preObj.getDesc() + " : " + goods.getGoodsNum();
                    helper.setText(R.id.tv_booking_name, buildStyledText(7, text));
                }
                if (o instanceof FarmPreModel) {
                    FarmPreModel preObj = (FarmPreModel) o;
                    helper.setText(R.id.tv_name, buildStyledText(5, "姓名 : " + preObj.getBookingName()));
                    helper.setText(R.id.tv_date, buildStyledText(5, "日期 : " + preObj.getStringDate()));
                    helper.setText(R.id.tv_phone_number, buildStyledText(7, "手机号码 : " + preObj.getBookingPhone()));
                    // Farm rows have no time slot: the time field shows the people count and the
                    // name field shows the amount.
                    helper.setText(R.id.tv_time, buildStyledText(7, "预订人数 : " + preObj.getPeople().getGoodsNum()));
                    helper.setText(R.id.tv_booking_name, buildStyledText(7, "预订金额 : ¥" + preObj.getBookingPrice()));
                }
                if (o instanceof MeetingPreModel) {
                    MeetingPreModel preObj = (MeetingPreModel) o;
                    helper.setText(R.id.tv_name, buildStyledText(5, "姓名 : " + preObj.getBookingName()));
                    helper.setText(R.id.tv_date, buildStyledText(5, "日期 : " + preObj.getStringDate()));
                    helper.setText(R.id.tv_phone_number, buildStyledText(7, "手机号码 : " + preObj.getBookingPhone()));
                    helper.setText(R.id.tv_time, buildStyledText(6, "时间段 : " + preObj.getTime().getPartName()));
                    helper.setText(R.id.tv_booking_price, buildStyledText(7, "预订金额 : ¥" + preObj.getBookingPrice()));
                    // The meeting-hall label has three characters, hence a base of 6.
                    helper.setText(R.id.tv_booking_name, buildStyledText(6, "会议厅 : " + preObj.getMeetingName()));
                }
                break;
            //添加订单
            case 100:
                helper.addOnClickListener(R.id.action_add_img);
                // When rows follow this one, the button offers to continue adding; on the last row
                // it offers to generate the order. With 3 items, a row at position 1 gets the
                // first text and a row at position 2 gets the second.
                if (getItemCount() > helper.getLayoutPosition() + 1) {
                    // The \r\n splits the button label over two lines.
                    helper.setText(R.id.action_add_img, "继 续\r\n添 加");
                } else {
                    helper.setText(R.id.action_add_img, "生 成\r\n订 单");
                }
                break;
            //客栈预定
            case 106:
                helper.addOnClickListener(R.id.action_remove);
                if (item.getPreObj() instanceof HotelPreModel) {
                    HotelPreModel preObj = (HotelPreModel) item.getPreObj();
                    helper.setText(R.id.tv_name, buildStyledText(5, "姓名 : " + preObj.getBookingName()));
                    // The stay and room labels have four characters and so use a base of 7, while
                    // the name label uses 5.
                    helper.setText(R.id.tv_date, buildStyledText(7, "住宿时间 : " + preObj.getStringDate()));
                    helper.setText(R.id.tv_phone_number, buildStyledText(7, "手机号码 : " + preObj.getBookingPhone()));
                    helper.setText(R.id.tv_booking_price, buildStyledText(7, "住宿金额 : ¥" + preObj.getBookingPrice()));
                    helper.setText(R.id.tv_booking_name, buildStyledText(7, "房间编号 : " + preObj.getRoomName()));
                }
                break;
        }
    }

    // Label part (before the value) in gray, the value after it in the normal text color
    private SpannableString buildStyledText(int base, String comSite) {
        // base is the index where the value starts. Gray covers 0 to base - 1, which leaves the
        // space before the value uncolored. For a name label with value Li (length 7) and base 5,
        // gray spans 0 to 4 and the normal color spans 5 to 7.
        SpannableString spannableStringDesc = new SpannableString(comSite);
        spannableStringDesc.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorGray2Text)), 0, base - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A label with nothing after the separator gets no second span. INCLUSIVE_INCLUSIVE lets
        // text inserted at either edge take the span's color.
        if (spannableStringDesc.length() > base) {
            spannableStringDesc.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorNormalText)), base, spannableStringDesc.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringDesc;
    }

    /**
     * Replaces any earlier listener; passing null stops reporting, because convert's callback
     * checks for null.
     */
    public void setCartAmountChangeListener(CartAmountChangeListener onCartAmountChangeListener) {
        this.cartAmountListener = onCartAmountChangeListener;
    }
}
