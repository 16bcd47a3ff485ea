/*
 * Part of a plain working replacement of the AMap search SDK (com.amap.api.services), whose server
 * can't be reached here: a search of the places in places.tsv by keyword (the type and city are
 * not looked at: the places lie in one city), within a bound if one is set (nearest first), one
 * page of the given size and number (from 1). The listener hears it on the main thread with 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<String[]> found = Places.find(query.keyword);
        if (bound != null) {
            found = Places.near(found, bound.centre, bound.radius);
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        for (int i = from; i < Math.min(found.size(), from + query.pageSize); i++) {
            page.add(new PoiItem(found.get(i)[0], Places.point(found.get(i))));
        }
        OnPoiSearchListener to = listener;
        Places.answer(() -> to.onPoiSearched(new PoiResult(page), Places.OK));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint centre;
        private final int radius;

        /** A circle of radius metres. */
        public SearchBound(LatLonPoint centre, int radius) {
            this.centre = centre;
            this.radius = radius;
        }
    }
}
