/*
 * Each operation converts both doubles to BigDecimal, computes exactly and converts the result
 * back to double.
 */
package com.belvitia.app.garden.utils;

import java.math.BigDecimal;

/**
 * Price arithmetic without the rounding noise of double (0.1 + 0.2 gives 0.3).
 */
public final class DecimalUtils {

    private DecimalUtils() {
    }

    public static double add(double a, double b) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 enters as exactly
        // 0.1 and not as its binary expansion.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
