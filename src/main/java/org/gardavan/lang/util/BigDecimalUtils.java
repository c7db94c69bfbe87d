/*
 * Divides two ints through BigDecimal, rounding half-up at DEFAULT_SCALE decimal places before
 * converting to double.
 */
package org.gardavan.lang.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * BigDecimal工具类
 *
 */
public abstract class BigDecimalUtils {
    public static final int DEFAULT_SCALE = 10;

    /**
     * 除法, 结果保留DEFAULT_SCALE位小数
     */
    public static double div(int dividend, int divisor) {
        // div(2, 3) gives 0.6666666667; a zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(dividend)
                .divide(BigDecimal.valueOf(divisor), DEFAULT_SCALE,
                        RoundingMode.HALF_UP).doubleValue();
    }
}
