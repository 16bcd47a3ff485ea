package com.belvitia.app.garden.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for amounts: at most integerDigits digits before the decimal point and
 * decimalDigits after it. An edit that would break this is refused; deleting is always allowed.
 */
public class DecimalInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        String regex = "\\d{0," + integerDigits + "}";
        if (decimalDigits > 0) {
            regex += "(\\.\\d{0," + decimalDigits + "})?";
        }
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return pattern.matcher(result).matches() ? null : "";
    }
}
