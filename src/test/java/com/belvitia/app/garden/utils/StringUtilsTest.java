/*
 * Checks StringUtils.isPhoneNumber. Eleven-digit numbers starting 13 or 19 pass. A number starting
 * 12, ten or twelve digits, a dashed landline form, an empty string and null all fail.
 */
package com.belvitia.app.garden.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void bookingFormsTakeOnlyMobileNumbers() {
        assertTrue(StringUtils.isPhoneNumber("13812345678"));
        assertTrue(StringUtils.isPhoneNumber("19912345678"));
        assertFalse(StringUtils.isPhoneNumber("12812345678"));
        assertFalse(StringUtils.isPhoneNumber("1381234567"));
        assertFalse(StringUtils.isPhoneNumber("138123456789"));
        assertFalse(StringUtils.isPhoneNumber("0123-4567890"));
        assertFalse(StringUtils.isPhoneNumber(""));
        assertFalse(StringUtils.isPhoneNumber(null));
    }
}
