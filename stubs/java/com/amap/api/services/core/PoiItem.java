/*
 * Part of a plain working replacement of the AMap search SDK (com.amap.api.services), whose server
 * can't be reached here: a found place, its name and position.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final LatLonPoint point;

    public PoiItem(String title, LatLonPoint point) {
        this.title = title;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
