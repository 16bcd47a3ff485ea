/*
 * Collects a dish booking: booker name and phone, date, time slot, table, people entry, box and
 * the chosen dishes. addDishesList builds the dish list, its summed price and a display text in
 * one pass. getTotalPrice then adds the people entry's total on top, so both addDishesList and
 * setPeople must run before getTotalPrice gives the full amount.
 */
package com.belvitia.app.garden.model;

import com.belvitia.app.garden.utils.DateUtils;
import com.belvitia.app.garden.utils.DecimalUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DishesPreModel implements Serializable {

    private BookingFormModel.Data time;
    private String bookingName;
    private String bookingPhone;
    private Calendar calendar;
    private BookingFormModel.Goods people;
    private BookingFormModel.Goods table;
    private GoodsModel box;
    private List<GoodsModel> dishesList;
    private double totalPrice;
    private String dishesString;

    public String getBookingName() {
        return bookingName;
    }

    public String getBookingPhone() {
        return bookingPhone;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public BookingFormModel.Data getTime() {
        return time;
    }

    public BookingFormModel.Goods getTable() {
        return table;
    }

    public BookingFormModel.Goods getPeople() {
        return people;
    }

    public GoodsModel getBox() {
        return box;
    }

    public double getTeaFee() {
        // Delegates to the people entry, so it throws NullPointerException if setPeople was never
        // called.
        return people.getTotalPrice();
    }

    public List<GoodsModel> getDishesList() {
        return dishesList;
    }

    public void setBookingName(String bookingName) {
        this.bookingName = bookingName;
    }

    public void setBookingPhone(String bookingPhone) {
        this.bookingPhone = bookingPhone;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setTime(BookingFormModel.Data time) {
        this.time = time;
    }

    public void setTable(BookingFormModel.Goods table) {
        this.table = table;
    }

    public void setPeople(BookingFormModel.Goods people) {
        this.people = people;
    }

    public void setBox(GoodsModel box) {
        this.box = box;
    }

    /**
     * Rebuilds the dish list from both inputs, dishes first, then tea items. totalPrice is
     * reset, so calling this again replaces the previous total.
     */
    public void addDishesList(List<GoodsModel> list, List<GoodsModel> teaList) {
        totalPrice = 0;
        dishesList = new ArrayList<>();
        // Both arguments must be non-null, since addAll throws on null. A new list is built on
        // each call, so earlier contents do not carry over.
        dishesList.addAll(list);
        dishesList.addAll(teaList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dishesList.size(); i++) {
            GoodsModel data = dishesList.get(i);
            // Every item's total is summed through DecimalUtils.add, including items whose
            // quantity is zero.
            totalPrice = DecimalUtils.add(totalPrice, data.getTotalPrice());
            // Items with zero quantity are priced but left out of the text. The separator is
            // placed only between items that appear in the text.
            if (data.getGoodsNum() > 0) {
                if (sb.length() > 0) {
                    sb.append("\u3001");
                }
                // For dishes A with 2, B with 0 and C with 1, the text holds only the A and C
                // entries, joined by a single separator. Each entry is the name, a sign, then the
                // count.
                sb.append(data.getGoodsName() + "\u00d7" + data.getGoodsNum());
            }
        }
        dishesString = sb.toString();
    }

    public String getDishesString() {
        return dishesString;
    }

    public String getDateString() {
        return DateUtils.formatCalendar(calendar, "yyyy.MM.dd");
    }

    public double getTotalPrice() {
        // Before addDishesList has run, totalPrice is still 0, so the result is just the people
        // total.
        return DecimalUtils.add(totalPrice, people.getTotalPrice());
    }
}
