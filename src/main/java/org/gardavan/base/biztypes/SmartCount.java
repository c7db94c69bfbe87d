/*
 * Holds a non-negative count and renders it with a decimal unit suffix, from K for thousands up to
 * E for 10^18. The constructor rejects negative values. Equality and ordering accept either
 * another count or any Number, compared through longValue. toString hands the value to the static
 * formatter with a precision of two.
 */
package org.gardavan.base.biztypes;

import java.io.Serializable;

import org.gardavan.lang.util.DoubleFormater;

/**
 * 智能统计
 *
 * 
 */
public class SmartCount implements Serializable, Comparable<Object> {

    private static final long serialVersionUID = 1L;

    /**
     * E
     */
    public static final String EXA = "E";

    /**
     * P
     */
    public static final String PETA = "P";

    /**
     * T
     */
    public static final String TERA = "T";

    /**
     * G
     */
    public static final String GIGA = "G";

    /**
     * M
     */
    public static final String MEGA = "M";

    /**
     * K
     */
    public static final String KILO = "K";

    /**
     * 条目
     */
    public static final String ENTRIES = "";

    /**
     * Parallel to unitDivisor and ordered largest first; the empty last entry means plain entries
     * with no suffix.
     */
    private static String[] units = { EXA, PETA, TERA, GIGA, MEGA, KILO,
	    ENTRIES };

    /**
     * Each divisor is the power of 1000 for the unit at the same index; 1000^6 = 10^18 still fits
     * in a long.
     */
    private static long[] unitDivisor = { 1000L * 1000L * 1000L * 1000L * 1000L * 1000L,
	    1000L * 1000L * 1000L * 1000L * 1000L, 1000L * 1000L * 1000L * 1000L,
	    1000L * 1000L * 1000L, 1000L * 1000L, 1000L, 1L };

    private long count = 0L;

    /**
     * 构造函数
     * 
     * @param count
     *            计数
     */
    public SmartCount(long count) {
	if (count < 0)
	    throw new IllegalArgumentException("count is negative!");
	this.count = count;
    }

    /**
     * 获取计数
     * 
     * @return 计数
     */
    public long getCount() {
	return count;
    }

    @Override
    public boolean equals(Object obj) {
	if (obj instanceof SmartCount) {
	    SmartCount cnt = (SmartCount) obj;
	    return count == cnt.count;
	}
	// Any Number is compared by its longValue, so a Double 5.9 equals a count of 5.
	if (obj instanceof Number) {
	    Number num = (Number) obj;
	    return count == num.longValue();
	}
	return false;
    }

    @Override
    public int hashCode() {
	return Long.hashCode(count);
    }

    @Override
    public int compareTo(Object o) {
	if (o instanceof SmartCount) {
	    SmartCount cnt = (SmartCount) o;
	    return Long.compare(count, cnt.count);
	}
	if (o instanceof Number) {
	    Number num = (Number) o;
	    return Long.compare(count, num.longValue());
	}
	throw new IllegalArgumentException("Invalid class "
		+ o.getClass().toString());
    }

    @Override
    public String toString() {
	return toString(count, 2);
    }

    /**
     * 转换成字符串
     * 
     * @param count
     *            计数
     * @param precision
     *            精度
     * @return 转换后的字符串
     */
    public static String toString(long count, int precision) {
	// Walks from the largest divisor down, so the first divisor not above count picks the unit:
	// 1,234,567 first reaches M and becomes 1.234567 before DoubleFormater applies the precision.
	for (int i = 0; i < units.length; ++i) {
	    if (count >= unitDivisor[i]) {
		if (i != units.length - 1) {
		    double t = ((double) count) / unitDivisor[i];
		    t = DoubleFormater.format(t, precision);
		    return String.format("%s%s", t, units[i]);
		} else {
		    // Values below 1000 reach divisor 1 and print as the plain integer, e.g. 999 gives
		    // "999".
		    return String.format("%d%s", count, units[i]);
		}
	    }
	}

	// Reached only when count is below 1, that is 0 or a negative value passed to the static
	// method.
	return "0";
    }
}
