/*
 * Turns booking rows into the JSON array text of an order's goods lines. Each public builder scans
 * the form list from position to its end and keeps only rows whose preObj is its own booking
 * model. It skips every other row and appends one or more objects made by line(). With no matching
 * row the result is an empty array. day() turns a booking's Calendar into the date text, empty
 * when unset, and line() fills the fixed set of keys shared by all booking kinds.
 */
package com.belvitia.app.garden.utils;

import com.belvitia.app.garden.model.BookingFormModel;
import com.belvitia.app.garden.model.DishesPreModel;
import com.belvitia.app.garden.model.FarmPreModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.HorsePreModel;
import com.belvitia.app.garden.model.HotelPreModel;
import com.belvitia.app.garden.model.MeetingPreModel;
import com.belvitia.app.garden.model.OutdoorLeisurePreModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

/**
 * Builds the goods list of a booking order (the JSON array sent as "goodsList") from the booking
 * rows the booking screen added to its form list, from index position on. The booking screen
 * passes its catalog id and name with them.
 *
 * Every line is one booked goods with the booking it belongs to:
 * {"goodsId", "goodsNum", "catalogId", "catalogName", "subscribeDate" (yyyyMMdd; the nights of a
 * hotel stay joined with "|"), "partId", "partName" (the time slot), "subscribeUserName",
 * "userTel", "content" (what was booked)}; the first line of a restaurant booking also carries
 * "menu", the dishes as "name×count" joined with "|".
 */
public final class BookingJsonBuilder {

    private BookingJsonBuilder() {
    }

    public static String buildHotelOrderJson(List<BookingFormModel.Form> forms, int position, int catalogId,
                                             String catalogName) {
        JsonArray lines = new JsonArray();
        // Starting at position leaves the rows before it out of the order; a position at or past
        // the end of the list returns an empty array.
        for (int i = position; i < forms.size(); i++) {
            Object preObj = forms.get(i).getPreObj();
            if (preObj instanceof HotelPreModel) {
                HotelPreModel hotel = (HotelPreModel) preObj;
                // The room id and room count become goodsId and goodsNum, the check-in and
                // check-out times become one date text through DateUtils, and the room name is the
                // content.
                lines.add(line(hotel.getRoomId(), hotel.getRoomNum(), catalogId, catalogName,
                        DateUtils.formatDateRange(hotel.getCheckInTime(), hotel.getCheckOutTime(), ""),
                        hotel.getTime(), hotel.getBookingName(), hotel.getBookingPhone(), hotel.getRoomName()));
            }
        }
        return lines.toString();
    }

    public static String buildHorseOrderJson(List<BookingFormModel.Form> forms, int position, int catalogId,
                                             String catalogName) {
        JsonArray lines = new JsonArray();
        for (int i = position; i < forms.size(); i++) {
            Object preObj = forms.get(i).getPreObj();
            if (preObj instanceof HorsePreModel) {
                HorsePreModel horse = (HorsePreModel) preObj;
                // One line per horse row: horse id, horse count and horse name, dated by the row's
                // single day.
                lines.add(line(horse.getHorseId(), horse.getHorseNum(), catalogId, catalogName,
                        day(horse.getCalendar()), horse.getTime(), horse.getBookingName(), horse.getBookingPhone(),
                        horse.getHorseName()));
            }
        }
        return lines.toString();
    }

    public static String buildOutdoorLeisureOrderJson(List<BookingFormModel.Form> forms, int position,
                                                      int catalogId, String catalogName) {
        JsonArray lines = new JsonArray();
        for (int i = position; i < forms.size(); i++) {
            Object preObj = forms.get(i).getPreObj();
            if (preObj instanceof OutdoorLeisurePreModel) {
                OutdoorLeisurePreModel leisure = (OutdoorLeisurePreModel) preObj;
                // The people goods supplies goodsId and goodsNum, so getPeople() must not be null
                // for a matching row; the description becomes the content.
                lines.add(line(leisure.getPeople().getGoodsId(), leisure.getPeople().getGoodsNum(), catalogId,
                        catalogName, day(leisure.getCalendar()), leisure.getTime(), leisure.getBookingName(),
                        leisure.getBookingPhone(), leisure.getDesc()));
            }
        }
        return lines.toString();
    }

    public static String buildFarmOrderJson(List<BookingFormModel.Form> forms, int position, int catalogId,
                                            String catalogName) {
        JsonArray lines = new JsonArray();
        for (int i = position; i < forms.size(); i++) {
            Object preObj = forms.get(i).getPreObj();
            if (preObj instanceof FarmPreModel) {
                FarmPreModel farm = (FarmPreModel) preObj;
                // As in the leisure case the people goods gives id and count, but the content is
                // simply the catalog name.
                lines.add(line(farm.getPeople().getGoodsId(), farm.getPeople().getGoodsNum(), catalogId,
                        catalogName, day(farm.getCalendar()), farm.getTime(), farm.getBookingName(),
                        farm.getBookingPhone(), catalogName));
            }
        }
        return lines.toString();
    }

    /**
     * The hall, and the LED screen when it was chosen, one of each.
     */
    public static String buildMeetingOrderJson(List<BookingFormModel.Form> forms, int position, int catalogId,
                                               String catalogName) {
        JsonArray lines = new JsonArray();
        for (int i = position; i < forms.size(); i++) {
            Object preObj = forms.get(i).getPreObj();
            if (preObj instanceof MeetingPreModel) {
                MeetingPreModel meeting = (MeetingPreModel) preObj;
                String date = day(meeting.getCalendar());
                // The hall goes in with goodsNum fixed at 1, whatever count the row might hold.
                lines.add(line(meeting.getMeetingId(), 1, catalogId, catalogName, date, meeting.getTime(),
                        meeting.getBookingName(), meeting.getBookingPhone(), meeting.getMeetingName()));
                // A chosen LED screen adds a second line with the same date, time slot and
                // contact, also with count 1; with no LED only the hall line is written.
                BookingFormModel.Goods led = meeting.getLedGoods();
                if (led != null) {
                    lines.add(line(led.getGoodsId(), 1, catalogId, catalogName, date, meeting.getTime(),
                            meeting.getBookingName(), meeting.getBookingPhone(), led.getGoodsName()));
                }
            }
        }
        return lines.toString();
    }

    /**
     * The table (hall) or the private room, the number of guests, and every dish or tea ordered
     * (count above 0).
     */
    public static String buildDishesOrderJson(List<BookingFormModel.Form> forms, int position, int catalogId,
                                              String catalogName) {
        JsonArray lines = new JsonArray();
        for (int i = position; i < forms.size(); i++) {
            Object preObj = forms.get(i).getPreObj();
            if (!(preObj instanceof DishesPreModel)) {
                continue;
            }
            DishesPreModel dishes = (DishesPreModel) preObj;
            // Date, slot and contact are read once and shared by the place, people and dish lines
            // of this row.
            String date = day(dishes.getCalendar());
            BookingFormModel.Data time = dishes.getTime();
            String name = dishes.getBookingName();
            String phone = dishes.getBookingPhone();

            JsonObject place;
            // A private room wins over the hall table; when no box is set, getTable() must return
            // a row, as its getters are called directly.
            if (dishes.getBox() != null) {
                GoodsModel box = dishes.getBox();
                place = line(box.getGoodsId(), box.getGoodsNum(), catalogId, catalogName, date, time, name, phone,
                        box.getGoodsName());
            } else {
                BookingFormModel.Goods table = dishes.getTable();
                place = line(table.getGoodsId(), table.getGoodsNum(), catalogId, catalogName, date, time, name,
                        phone, table.getGoodsName());
            }
            // Only dishes with a count above 0 enter the menu, separated by '|': dishes A×2, B×0
            // and C×1 give "A×2|C×1".
            StringBuilder menu = new StringBuilder();
            if (dishes.getDishesList() != null) {
                for (GoodsModel dish : dishes.getDishesList()) {
                    if (dish.getGoodsNum() > 0) {
                        if (menu.length() > 0) {
                            menu.append('|');
                        }
                        menu.append(dish.getGoodsName()).append('\u00d7').append(dish.getGoodsNum());
                    }
                }
            }
            // The menu rides only on the place line; with no dish list or no counted dish it is an
            // empty string, so the key is still present there.
            place.addProperty("menu", menu.toString());
            lines.add(place);

            // The guest count follows the place line as its own line, with the catalog name as
            // content; getPeople() must not be null.
            BookingFormModel.Goods people = dishes.getPeople();
            lines.add(line(people.getGoodsId(), people.getGoodsNum(), catalogId, catalogName, date, time, name,
                    phone, catalogName));

            // Each counted dish is then written again as its own line, so one row yields place,
            // people, then dishes in list order: for the example above, four lines.
            if (dishes.getDishesList() != null) {
                for (GoodsModel dish : dishes.getDishesList()) {
                    if (dish.getGoodsNum() > 0) {
                        lines.add(line(dish.getGoodsId(), dish.getGoodsNum(), catalogId, catalogName, date, time,
                                name, phone, dish.getGoodsName()));
                    }
                }
            }
        }
        return lines.toString();
    }

    /**
     * A booking with no Calendar gets an empty subscribeDate instead of a formatted day.
     */
    private static String day(Calendar calendar) {
        return calendar == null ? "" : DateUtils.formatCalendar(calendar, "");
    }

    private static JsonObject line(int goodsId, int goodsNum, int catalogId, String catalogName, String date,
                                   BookingFormModel.Data time, String userName, String userTel, String content) {
        JsonObject line = new JsonObject();
        line.addProperty("goodsId", goodsId);
        line.addProperty("goodsNum", goodsNum);
        line.addProperty("catalogId", catalogId);
        line.addProperty("catalogName", catalogName);
        line.addProperty("subscribeDate", date);
        // A row with no time slot is sent with partId 0 and an empty partName, so every line
        // carries both keys.
        line.addProperty("partId", time == null ? 0 : time.getPartId());
        line.addProperty("partName", time == null ? "" : time.getPartName());
        line.addProperty("subscribeUserName", userName);
        line.addProperty("userTel", userTel);
        line.addProperty("content", content);
        return line;
    }
}
