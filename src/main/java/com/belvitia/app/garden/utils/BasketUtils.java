package com.belvitia.app.garden.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvitia.app.garden.model.GoodsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The local copy of the basket: one line per basket id, with the goods and how many of it the
 * server holds in the basket. The lines come from the server's answers and are kept across
 * restarts; the badges show their count. GardenApplication gives it the application context at
 * start.
 */
public final class BasketUtils {

    private static final String PREFS_NAME = "basket";
    private static final String KEY_GOODS = "goods";

    private static final Gson GSON = new Gson();
    private static SharedPreferences prefs;

    private BasketUtils() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Takes a basket line as the server answered it: a new basket id adds a line, a known one
     * takes the new count, and a count of 0 or less removes the line.
     */
    public static synchronized void addGoodsToBasket(GoodsModel goods) {
        List<GoodsModel> basket = load();
        put(basket, goods);
        save(basket);
    }

    public static synchronized void addGoodsListToBasket(List<GoodsModel> goodsList) {
        List<GoodsModel> basket = load();
        for (GoodsModel goods : goodsList) {
            put(basket, goods);
        }
        save(basket);
    }

    public static synchronized void removeGoodsFromBasket(int basketId) {
        List<GoodsModel> basket = load();
        Iterator<GoodsModel> iterator = basket.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getBasketId() == basketId) {
                iterator.remove();
            }
        }
        save(basket);
    }

    public static synchronized void clearBasket() {
        prefs.edit().remove(KEY_GOODS).apply();
    }

    public static synchronized List<GoodsModel> getBasketGoods() {
        return load();
    }

    /**
     * The number of goods in the basket: the counts of all lines added up.
     */
    public static synchronized int getBasketCount() {
        int count = 0;
        for (GoodsModel goods : load()) {
            count += goods.getGoodsNum();
        }
        return count;
    }

    private static void put(List<GoodsModel> basket, GoodsModel goods) {
        for (int i = 0; i < basket.size(); i++) {
            if (basket.get(i).getBasketId() == goods.getBasketId()) {
                if (goods.getGoodsNum() > 0) {
                    basket.set(i, goods);
                } else {
                    basket.remove(i);
                }
                return;
            }
        }
        if (goods.getGoodsNum() > 0) {
            basket.add(goods);
        }
    }

    private static List<GoodsModel> load() {
        String json = prefs.getString(KEY_GOODS, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return GSON.fromJson(json, new TypeToken<ArrayList<GoodsModel>>() {
        }.getType());
    }

    private static void save(List<GoodsModel> basket) {
        prefs.edit().putString(KEY_GOODS, GSON.toJson(basket)).apply();
    }
}
