package com.belvitia.app.garden.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.belvitia.app.garden.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * String helpers: the mobile number check of the forms, URL encoding of the texts the server keeps
 * encoded, and the "label: value" lines of the order details.
 */
public final class StringUtils {

    /**
     * A mainland mobile number: 11 digits, "1" then 3 to 9.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_NUMBER.matcher(phone).matches();
    }

    public static String urlEncode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Text that is not valid URL encoding (e.g. a lone "%") is returned as it is.
     */
    public static String urlDecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The first labelLength characters (the label, e.g. "订单编号：") in the light text colour, the
     * rest (the value) in the normal text colour.
     */
    public static CharSequence buildTwoToneText(Context context, int labelLength, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int split = Math.min(labelLength, text.length());
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGray2Text)),
                0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorNormalText)),
                split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
