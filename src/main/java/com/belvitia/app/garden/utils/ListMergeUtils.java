package com.belvitia.app.garden.utils;

import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MyOrderModel;

import java.util.List;

/**
 * Joins a page the server sent into the list an adapter shows. The flag the presenters pass is
 * true for the first page, which replaces the list; a later page is appended, leaving out what the
 * list already holds (the models' equals: same goods id, same order number, ...).
 */
public final class ListMergeUtils {

    private ListMergeUtils() {
    }

    public static void mergeGoods(List<GoodsModel> target, List<GoodsModel> page, boolean firstPage) {
        mergeUnique(target, page, firstPage);
    }

    public static <T> void mergeUnique(List<T> target, List<T> page, boolean firstPage) {
        if (firstPage) {
            target.clear();
        }
        if (page == null) {
            return;
        }
        for (T item : page) {
            if (!target.contains(item)) {
                target.add(item);
            }
        }
    }

    /**
     * Like mergeUnique, except that an order already in the list is replaced by the copy just
     * loaded, since its status may have changed; this holds on the all-orders tab and on the
     * status tabs alike.
     */
    public static void mergeOrders(List<MyOrderModel> target, List<MyOrderModel> page, boolean firstPage,
                                   boolean allOrders) {
        if (firstPage) {
            target.clear();
        }
        if (page == null) {
            return;
        }
        for (MyOrderModel order : page) {
            int index = target.indexOf(order);
            if (index >= 0) {
                target.set(index, order);
            } else {
                target.add(order);
            }
        }
    }

    /**
     * Makes target the cart just loaded, keeping the tick of every goods that was ticked before.
     */
    public static void keepSelectedGoods(List<GoodsModel> target, List<GoodsModel> loaded) {
        if (target == loaded) {
            return;
        }
        for (GoodsModel goods : loaded) {
            int index = target.indexOf(goods);
            if (index >= 0) {
                goods.setSelected(target.get(index).isSelected());
            }
        }
        target.clear();
        target.addAll(loaded);
    }
}
