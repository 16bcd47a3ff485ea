package com.belvitia.app.garden.utils;

import java.math.BigDecimal;

/**
 * Price arithmetic without the rounding noise of double (0.1 + 0.2 gives 0.3).
 */
public final class DecimalUtils {

    private DecimalUtils() {
    }

    public static double add2(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract2(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mul2(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
