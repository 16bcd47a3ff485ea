/*
 * Strips emoji from text entering an editable field and leaves every other character. filter walks
 * the inserted range code point by code point, so a surrogate pair is tested and dropped as one
 * unit. It builds a new string only after it meets the first emoji; when none is found it returns
 * null, which lets the input in unchanged.
 */
package com.belvitia.app.garden.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji (and the joiners and selectors that build them) from what is
 * typed or pasted; other characters pass.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    // The first emoji seeds the builder with everything before it; for example,
                    // "ab😀c" keeps "ab" here and appends "c" on a later pass.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += length;
        }
        return kept == null ? null : kept.toString();
    }

    /**
     * Checks plain code-point ranges and single values; any code point outside them passes
     * through.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F)
                || codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F
                || codePoint == 0x3030 || codePoint == 0x303D || codePoint == 0x3297 || codePoint == 0x3299;
    }
}
