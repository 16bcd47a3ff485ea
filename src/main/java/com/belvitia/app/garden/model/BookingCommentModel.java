/*
 * Holds one user's review of a booked catalog item: the text, date, star rating and attached
 * images, the item's name, description and picture, and the reviewer's name and avatar. Only two
 * getters transform their field: the content getter URL-decodes the text and the image getter
 * splits the stored string into a list. The other getters return the raw values.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import com.belvitia.app.garden.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户对预订项目的评价.
 */
public class BookingCommentModel {

    private int evaluate_id;
    private String evaluate_content;
    private String evaluate_date;
    private String evaluate_img;        //图片地址，以 | 分隔
    private int evaluate_star;
    private String catalog_name;
    private String catalog_desc;
    private String catalog_imgurl;
    private String userName;
    private String headimgLocation;

    public int getEvaluate_id() {
        return evaluate_id;
    }

    public String getEvaluate_content() {
        // Decoded through StringUtils.urlDecode on each call, so the field itself keeps the
        // encoded text.
        return StringUtils.urlDecode(evaluate_content);
    }

    public String getEvaluate_date() {
        return evaluate_date;
    }

    /**
     * Returns a new list each call, empty for null or empty input; "a.jpg|b.jpg" gives two
     * entries.
     */
    public List<String> getEvaluate_img() {
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(evaluate_img)) {
            // split takes a regex, so the pipe must be escaped. Trailing empty entries are
            // dropped, so "a.jpg|" gives one entry, while "|a.jpg" gives an empty first entry.
            for (String s : evaluate_img.split("\\|")) {
                images.add(s);
            }
        }
        return images;
    }

    public int getEvaluate_star() {
        return evaluate_star;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public String getCatalog_desc() {
        return catalog_desc;
    }

    public String getCatalog_imgurl() {
        return catalog_imgurl;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadimgLocation() {
        return headimgLocation;
    }
}
