/*
 * Rounds a double to a given number of decimal places by passing it through BigDecimal.
 */
package org.gardavan.lang.util;

import java.math.BigDecimal;

/**
 * Double工具类
 *
 */
public abstract class DoubleFormater
{
    /**
     * 浮点数格式化处理
     *
     * @param value
     *            浮点数
     * @param precision
     *            精度
     * @return 经过格式化处理后的值
     */
    public final static double format(double value, int precision)
    {
        // 特别防止NaN和Infinity出现
        if (Double.isNaN(value) || Double.isInfinite(value))
        {
            return value;
        }

        // The BigDecimal takes the exact binary value, so 2.675, stored just below that value,
        // rounds to 2.67 at precision 2.
        BigDecimal bigDecimal = new BigDecimal(value);
        // HALF_UP rounds ties away from zero, and a negative precision rounds left of the point,
        // so 1234.5 at -1 gives 1230.0.
        bigDecimal = bigDecimal.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }
}
