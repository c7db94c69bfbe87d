package org.gardavan.base.biztypes;

import java.io.Serializable;

import org.apache.commons.lang3.Validate;
import org.gardavan.lang.util.DoubleFormater;

/**
 * 
 * 持续时间
 * 
 */
public class Duration implements Serializable, Comparable<Duration> {

	private static final long serialVersionUID = 1L;

	public static final String P_PREFIX = "P";

	public static final String T_PREFIX = "T";

	public static final String YEAR = "Y";

	public static final String MONTH = "M";

	public static final String DAY = "D";

	public static final String HOUR = "H";

	public static final String MINUTE = "M";

	public static final String MINUTE2 = "MI";

	public static final String SECOND = "S";

	public static final String MILLIONSECOND = "MS";

	private static String[] timeSigns = { YEAR, MONTH, DAY, HOUR, MINUTE,
			SECOND, MILLIONSECOND };

	private static String[] precisionTimeSigns = { YEAR, MONTH, DAY, HOUR, MINUTE2,
			SECOND, MILLIONSECOND };

	/**
	 * Year and month divisors are average lengths in milliseconds; the rest are exact day, hour,
	 * minute, second and millisecond sizes.
	 */
	private static long[] timeDivisor = { 31556925975L, 2629743831L,
			24 * 60 * 60 * 1000L, 60 * 60 * 1000L, 60 * 1000L, 1000L, 1 };

	private long duration = 0l;

	/**
	 * @param duration
	 *            以毫秒为单位的持续时间
	 */
	public Duration(long duration) {
		Validate.isTrue(duration > -1, "duration is negative!");
		this.duration = duration;
	}

	/**
	 * 创建持续时间
	 * 
	 * @param duration
	 *            数字表示以毫秒为单位的持续时间<br/>
	 *            实例: 10001<br/>
	 *            <br/>
	 *            字母表示精度级别的持续时间<br/>
	 *            实例: 12S<br/>
	 * 
	 *            时间表示符说明:<br/>
	 *            <b>"P"</b>: 周期开始符, 随后的时间依次为年, 月, 日, 小时, 分钟, 秒, 毫秒<br/>
	 *            <b>"T"</b>: 时间始符, 表示随后的时间为小时, 分钟, 秒, 毫秒 <br/>
	 *            <b>"Y"</b>: 年<br/>
	 *            <b>"M"</b>: 月<br/>
	 *            <b>"D"</b>: 天<br/>
	 *            <b>"H"</b>: 小时<br/>
	 *            <b>"M"</b>: 分钟<br/>
	 *            <b>"S"</b>: 秒 <br/>
	 *            如果出现在 <b>"MS"</b>: 表示毫秒 <br/>
	 * 
	 *            注意: <b>"P", </b>T"和时间标志<b>"Y", "M", "D", "H", "M", "S"</b>为大小写敏感
	 * 
	 * @throw IllegalArgumentException
	 */
	public Duration(String duration) {
		Validate.notEmpty(duration, "duration is empty!");
		// Digits only are read as milliseconds; a leading digit with a unit, like "12S", takes the
		// precision form; anything else, like "PT5M", takes the standard form.
		if (Character.isDigit(duration.charAt(0))) {
			try {
				this.duration = Long.valueOf(duration);
			} catch (NumberFormatException e) {
				this.duration = precisionString2Long(duration);
			}
		} else {
			this.duration = criterionString2Long(duration);
		}
	}

	/**
	 * 获取持续时间
	 * 
	 * @return
	 */
	public long getDuration() {
		return duration;
	}

	@Override
	public int compareTo(Duration o) {
		return Long.compare(duration, o.duration);
	}

	/**
	 * Also equals any Number with the same long value, which is not symmetric.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Number) {
			Number d = (Number) obj;
			if (d.longValue() == duration)
				return true;
		} else if (obj instanceof Duration) {
			Duration d = (Duration) obj;
			if (d.duration == duration) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(duration);
	}

	@Override
	public String toString() {
		return toPrecisionString(duration, 2);
	}

	/**
	 * 返回精简格式
	 * 
	 * @param duration
	 * @param precision
	 */
	public static String toPrecisionString(long duration, int precision) {
		for (int i = 0, len = precisionTimeSigns.length; i < len; i++) {
			// Picks the largest unit not above the value, so 90000 gives "1.5MI" and exactly 1000
			// gives "1.0S".
			if (duration >= timeDivisor[i]) {
				if (i == len - 1) {
					return String.format("%d%s", duration, precisionTimeSigns[i]);
				} else {
					double t = ((double) duration) / timeDivisor[i];
					t = DoubleFormater.format(t, precision);
					return String.format("%s%s", t, precisionTimeSigns[i]);
				}
			}
		}
		return "0MS";
	}

	/**
	 * 数值表示法持续时间
	 * 
	 * @param duration
	 * @return
	 */
	public static long precisionString2Long(String duration) {
		Validate.notEmpty(duration, "duration is empty!");
		int cursor = 0;
		// Unit is the text after the last digit: "1.5MI" gives number "1.5" and unit "MI"; the
		// bare "M" unit means month here.
		for (int i = duration.length() - 1; i > -1; i--) {
			if (Character.isDigit(duration.charAt(i))) {
				cursor = i + 1;
				break;
			}
		}
		String num = duration.substring(0, cursor);
		double t = Double.valueOf(num);

		String unit = duration.substring(cursor);
		for (int i = 0, len = precisionTimeSigns.length; i < len; i++) {
			if (precisionTimeSigns[i].equals(unit)) {
				// Rounded to the nearest millisecond, so "2.01S" gives 2010.
				return Math.round(t * timeDivisor[i]);
			}
		}
		throw new IllegalArgumentException("Invalid duration precision string!");
	}

	/**
	 * 标准表示法持续时间
	 * 
	 * <pre>
	 * 标准持续表示法中, 时间符号实例(P2Y15M8DT15H27M24S, P2M7D, P20D等)
	 * 时间表示符说明:
	 * "P": 周期开始符, 随后的时间依次为年, 月, 日, 小时, 分钟, 秒(包括毫秒)
	 * "T": 时间始符, 表示随后的时间为小时, 分钟, 秒(包括毫秒)
	 * "Y": 年
	 * "M": 月
	 * "D": 天
	 * "H": 小时
	 * "M": 分钟
	 * "S": 秒 
	 * 注意: "P", "T"和时间标志"Y", "M", "D", "H", "M", "S"为大小写敏感
	 * </pre>
	 * 
	 * @param duration
	 * @return
	 */
	public static long criterionString2Long(String duration) {
		Validate.notEmpty(duration, "duration is empty!");
		long num = 0l;
		boolean p = true;
		int cursor = 0;
		int divInx = 0;
		for (int i = 0; i < duration.length(); i++) {
			if (Character.isDigit(duration.charAt(i))) {
				// cursor 0 also marks "no number started"; a number at index 0 still works because
				// 0 is its real start.
				if (cursor == 0) {
					cursor = i;
				}
				continue;
			} else if (duration.charAt(i) == P_PREFIX.charAt(0)) {
				p = true;
				continue;
			} else if (duration.charAt(i) == T_PREFIX.charAt(0)) {
				p = false;
				continue;
			}
			if (duration.charAt(i) == YEAR.charAt(0)) {
				divInx = 0;
			} else if (duration.charAt(i) == MONTH.charAt(0)) {
				// "M" is milliseconds when followed by "S", month before "T", and minute after it:
				// "PT1M" gives 60000.
				if (i < duration.length() - 1
						&& duration.charAt(i + 1) == SECOND.charAt(0)) {
					divInx = 6;
				} else if (p) {
					divInx = 1;
				} else {
					divInx = 4;
				}
			} else if (duration.charAt(i) == DAY.charAt(0)) {
				divInx = 2;
			} else if (duration.charAt(i) == HOUR.charAt(0)) {
				divInx = 3;
			} else if (duration.charAt(i) == SECOND.charAt(0)) {
				divInx = 5;
			}
			String value = duration.substring(cursor, i);
			cursor = 0;
			long t = Long.valueOf(value);
			// An unknown letter reuses the previous unit index; "P1Y2D" gives 1×year plus 2×day.
			num += t * timeDivisor[divInx];
			// "MS"中的"S"已随毫秒处理, 跳过
			if (divInx == 6) {
				i++;
			}
		}
		return num;
	}

	/**
	 * 返回标准格式
	 * 
	 * @return
	 */
	public String toCriterionString() {
		return toCriterionString(duration);
	}

	/**
	 * 标准表示法持续时间
	 * 
	 * @param duration
	 */
	public static String toCriterionString(long duration) {
		StringBuffer sb = null;
		for (int i = 0; i < timeSigns.length; i++) {
			// Divides greedily from years down and subtracts each part, so 90061001 gives
			// "P1DT1H1M1S1MS".
			long num = duration / timeDivisor[i];
			if (num != 0) {
				if (sb == null) {
					sb = new StringBuffer();
					if (i < 3) {
						sb.append(P_PREFIX);
					} else {
						sb.append(T_PREFIX);
					}
				} else {
					if (i >= 3 && sb.indexOf(T_PREFIX) == -1) {
						sb.append(T_PREFIX);
					}
				}
				sb.append(num);
				sb.append(timeSigns[i]);
				duration -= num * timeDivisor[i];
			}
		}
		// A zero duration has no part, so it is written as zero seconds.
		if (sb == null) {
			return T_PREFIX + 0 + SECOND;
		}
		return sb.toString();
	}
}
