/*
 * Converts between strings and the business value types named by BizType. createInstance
 * dispatches on the type to a per-type parser, and the toString overloads write Date, Set and Map
 * values back in the forms those parsers read. A second form, the typed string 'code:data', is
 * written by toTString and read by createInstance(String, String). That method looks the code up
 * in BizSimpleType and then goes through the same dispatch. convertObject2Type joins the two
 * directions: it uses getType to find an object's current type before re-parsing its text. All
 * members are static and keep no state beyond the shared separator constants.
 */
package org.gardavan.base.biztypes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.gardavan.lang.util.StringSpliter;

/**
 * 
 * 业务类型创建
 * 
 */
@Deprecated
public abstract class BaseTypeFactory {
	/**
	 * Shared by parsers and writers: the comma separates Set elements and Map segments, and the
	 * quote is passed to the splitter as both enclosure marks for Set text.
	 */
	public static final char COMMA_SEPARATOR = ',';
	public static final char QUOTE_SEPARATOR = '"';

	/**
	 * Used whenever a date format is null, both when parsing and when formatting, so a date
	 * written with a null format parses back with a null format.
	 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 十六进制 */
	public static final String HEX_FORMAT = "X";

	/** 八进制 */
	public static final String OCTAL_FORMAT = "O";

	public static final String TRUE_VALUE = "true";

	public static final String FALSE_VALUE = "false";

	/**
	 * Written by toString(Map) for a null value and turned back into null by createMap.
	 */
	public static final String NULL = "NULL";

	public static final String EQUAL = "=";

	/**
	 * Braces enclose each Map entry, as in {k=v}; createMap passes them to the splitter as
	 * enclosure marks and then strips them from each segment.
	 */
	public static final char BEGIN_ENCLOSURE = '{';

	public static final char END_ENCLOSURE = '}';

	/**
	 * Separates the BizSimpleType code from the data in typed strings, as in I:42.
	 */
	public static final char COLON_SEPARATOR = ':';

	/**
	 * 创建业务类型
	 * 
	 * @param type
	 * @param data
	 * @param format
	 * @return
	 */
	public static Object createInstance(String type, String data, String format)
			throws BizTypeCreateException {
		// BizType.valueOf runs outside the try block of the other overload, so an unknown type
		// name throws IllegalArgumentException unwrapped rather than BizTypeCreateException.
		return createInstance(BizType.valueOf(type), data, format);
	}

	/**
	 * 创建业务类型
	 * 
	 * @param type
	 * @param data
	 * @param format
	 * @return
	 */
	public static Object createInstance(BizType type, String data,
			String format) throws BizTypeCreateException {
		try {
			// Types with no branch here, such as String or Extend, fall through and return data
			// unchanged.
			if (type == BizType.Integer) {
				return createInteger(data);
			} else if (type == BizType.Long) {
				return createLong(data, format);
			} else if (type == BizType.Double) {
				return createDouble(data);
			} else if (type == BizType.Boolean) {
				return createBoolean(data);
			} else if (type == BizType.Datetime) {
				return createDate(data, format);
			} else if (type == BizType.Duration) {
				return createDuration(data);
			} else if (type == BizType.Set) {
				return createSet(data);
			} else if (type == BizType.Map) {
				return createMap(data);
			} else if (type == BizType.Ip) {
				return createIpAddress(data);
			} else if (type == BizType.Mac) {
				return createMacAddress(data);
			} else if (type == BizType.Severity) {
				return createSeverity(data);
			}
			return data;
		} catch (BizTypeCreateException e) {
			// A BizTypeCreateException from createDate is rethrown as is; any other exception from
			// a parser, such as NumberFormatException, is wrapped so callers see one exception
			// type.
			throw e;
		} catch (Exception e) {
			throw new BizTypeCreateException(e);
		}
	}

	/**
	 * 创建int值
	 * 
	 * @param number
	 * @return
	 */
	public static Integer createInteger(String number) {
		return Integer.valueOf(number);
	}

	public static int intValue(String number) {
		return Integer.valueOf(number);
	}

	/**
	 * 创建long值
	 * 
	 * format为X时按16进制解析，为O时按8进制解析，其它按10进制解析
	 * 
	 * 
	 * @param number
	 * @param format
	 * @return
	 * @throws NumberFormatException
	 */
	public static Long createLong(String number, String format) {
		// Only the exact strings X and O switch the radix; null or any other format parses as
		// decimal. For example "ff" with X gives 255, and "17" with O gives 15.
		if (format != null) {
			if (format.equals(HEX_FORMAT)) {
				return Long.valueOf(number, 16);
			} else if (format.equals(OCTAL_FORMAT)) {
				return Long.valueOf(number, 8);
			}
		}
		return Long.valueOf(number);
	}

	public static long longValue(String number) {
		return Long.valueOf(number);
	}

	/**
	 * 创建double数值
	 * 
	 * @param number
	 * @return
	 */
	public static Double createDouble(String number) {
		return Double.valueOf(number);
	}

	public static double doubleValue(String number) {
		return Double.valueOf(number);
	}

	/**
	 * 创建布尔值
	 * 
	 * @param bool
	 * @return
	 */
	public static Boolean createBoolean(String bool) {
		return Boolean.valueOf(bool);
	}

	public static boolean booleanValue(String number) {
		return Boolean.valueOf(number);
	}

	/**
	 * 创建字符串
	 * 
	 * @param data
	 * @return
	 */
	public static String createString(String data) {
		return data;
	}

	/**
	 * 创建日期
	 * 
	 * @param date
	 * @param format
	 * @return
	 * @throws BizTypeCreateException
	 */
	public static Date createDate(String date, String format)
			throws BizTypeCreateException {
		return createDate(date, format, Locale.ENGLISH);
	}

	/**
	 * 创建日期
	 * 
	 * @param date
	 * @param format
	 * @param locale
	 * @return
	 */
	public static Date createDate(String date, String format, Locale locale)
			throws BizTypeCreateException {
		SimpleDateFormat formater = null;
		if (format == null) {
			format = DEFAULT_DATE_FORMAT;
		}
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// callers.
		formater = new SimpleDateFormat(format, locale);
		try {
			// Text that does not match the pattern is retried as epoch milliseconds; with the
			// default format, "1000" gives new Date(1000).
			return formater.parse(date);
		} catch (ParseException e) {
			try {
				return new Date(Long.valueOf(date));
			} catch (Exception e1) {
				// Only when both readings fail is the second failure wrapped; the ParseException
				// itself is dropped.
				throw new BizTypeCreateException(e1);
			}
		}
	}

	/**
	 * 创建持续时间对象
	 * 
	 * @param duration
	 * @return
	 */
	public static Duration createDuration(String duration) {
		return new Duration(duration);
	}

	/**
	 * 创建set对象
	 * 
	 * @param setString
	 * @return
	 */
	public static Set<String> createSet(String setString) {
		Collection<String> tokens = StringSpliter.enclosureSplit(setString,
				COMMA_SEPARATOR, QUOTE_SEPARATOR, QUOTE_SEPARATOR);
		// Copying into a HashSet drops duplicate tokens and does not keep their order.
		return new HashSet<String>(tokens);
	}

	/**
	 * 创建Map对象
	 * 
	 * @param mapString
	 * @return
	 */
	public static Map<String, String> createMap(String mapString) {
		Collection<String> segs = StringSpliter.enclosureSplit(mapString,
				COMMA_SEPARATOR, BEGIN_ENCLOSURE, END_ENCLOSURE);
		Map<String, String> map = new HashMap<String, String>();
		for (String seg : segs) {
			// 去掉第一个字符和末尾最后一个字符
			seg = seg.substring(1, seg.length() - 1);
			// Splits at the first '=', so a value may itself contain '='; for example {a=b=c}
			// gives key a and value b=c.
			int pos = seg.indexOf(EQUAL);
			// A segment with no '=' is skipped rather than rejected.
			if (pos != -1) {
				String key = seg.substring(0, pos);
				String value = seg.substring(pos + 1);
				// Both NULL and an empty value become null, matching what toString(Map) writes;
				// {x=NULL} and {x=} both map x to null.
				if (value.equals(NULL) || value.length() == 0) {
					value = null;
				}
				// A repeated key keeps the last value.
				map.put(key, value);
			}
		}
		return map;
	}

	/**
	 * 创建IP地址对象
	 * 
	 * @param address
	 * @return
	 */
	public static IpAddress createIpAddress(String address) {
		return new IpAddress(address);
	}

	/**
	 * 创建MAC地址对象
	 * 
	 * @param address
	 * @return
	 */
	public static MacAddress createMacAddress(String address) {
		return new MacAddress(address);
	}

	/**
	 * 创建Severity对象
	 * 
	 * @param severity
	 * @return
	 */
	public static Severity createSeverity(String severity) {
		try {
			// The numbers 1 to 5 map to LOWEST through HIGHEST; any other number, including 0 or a
			// negative, gives UNKNOWN.
			int sev = Integer.valueOf(severity);
			switch (sev) {
			case 1:
				return Severity.LOWEST;
			case 2:
				return Severity.LOW;
			case 3:
				return Severity.MEDIUM;
			case 4:
				return Severity.HIGH;
			case 5:
				return Severity.HIGHEST;
			default:
				return Severity.UNKNOWN;
			}
		} catch (NumberFormatException e) {
			// Non-numeric text must be an exact constant name such as HIGH; otherwise
			// Severity.valueOf throws IllegalArgumentException, which createInstance wraps.
			return Severity.valueOf(severity);
		}
	}

	/**
	 * 将value转换成字符串
	 * 
	 * @param value
	 * @param format
	 * @return
	 */
	public static String toString(Object value, String format) {
		if (value == null) {
			// Null becomes the text "null", not the NULL constant used inside Map text.
			return "null";
		} else {
			if (value instanceof Date) {
				return toString((Date) value, format);
			} else if (value instanceof Set) {
				return toString((Set<String>) value);
			} else if (value instanceof Map) {
				return toString((Map<String, String>) value);
			} else {
				// 包括字符串的所有类型
				return value.toString();
			}
		}
	}

	/**
	 * 把Date转换成字符串
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String toString(Date date, String format) {
		SimpleDateFormat formater = null;
		if (format == null) {
			format = DEFAULT_DATE_FORMAT;
		}
		// Formats with the default locale, while createDate parses with Locale.ENGLISH unless
		// given another locale.
		formater = new SimpleDateFormat(format);
		return formater.format(date);
	}

	/**
	 * 把Set转换成字符串
	 * 
	 * @param set
	 * @return
	 */
	public static String toString(Set<String> set) {
		// Joins elements with commas in the set's iteration order and adds no quotes; an empty set
		// gives an empty string.
		StringBuffer sb = new StringBuffer();
		for (String str : set) {
			if (sb.length() > 0) {
				sb.append(COMMA_SEPARATOR);
			}
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * 把Map转换成字符串
	 * 
	 * @param map
	 * @return
	 */
	public static String toString(Map<String, String> map) {
		// A null map fails fast with the NullPointerException thrown by Validate.notNull.
		Validate.notNull(map, "map is null!");
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			StringBuffer tmp = new StringBuffer();
			// A null value is written as NULL so createMap can restore it; each entry is written
			// as {k=v} and entries are joined with commas, as in {a=1},{b=NULL}.
			String value = NULL;
			if (entry.getValue() != null) {
				value = entry.getValue().toString();
			}
			tmp.append(BEGIN_ENCLOSURE).append(entry.getKey()).append(EQUAL)
					.append(value).append(END_ENCLOSURE);
			if (sb.length() > 0) {
				sb.append(COMMA_SEPARATOR);
			}
			sb.append(tmp);
		}
		return sb.toString();
	}

	/**
	 * 把字符串增加双引号
	 * 
	 * @param data
	 * @return
	 */
	public static String toString(String data) {
		// Quotes are added only at the ends that lack them: abc gives "abc", "abc gives "abc", and
		// an already quoted string is returned as it is. data must be non-empty, since charAt(0)
		// is read first.
		if (data.charAt(0) == QUOTE_SEPARATOR) {
			if (data.length() > 1 && data.charAt(data.length() - 1) == QUOTE_SEPARATOR) {
				return data;
			} else {
				return data + QUOTE_SEPARATOR;
			}
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(QUOTE_SEPARATOR);
			sb.append(data);

			// A string that only ends with a quote gets just the leading one, so abc" gives "abc".
			if (data.charAt(data.length() - 1) != QUOTE_SEPARATOR) {
				sb.append(QUOTE_SEPARATOR);
			}
			return sb.toString();
		}
	}

	/**
	 * 创建业务类型
	 * 
	 * @param tString
	 * @param format
	 * @return
	 * @throws BizTypeCreateException
	 */
	public static Object createInstance(String tString, String format)
			throws BizTypeCreateException {
		// Only the first ':' splits, so the data may contain colons; "S:a:b" gives code S and data
		// a:b.
		int index = tString.indexOf(COLON_SEPARATOR);
		if (index == -1)
			throw new IllegalArgumentException(
					"Parameter 'tString' is invalid! It's format should be 'type:data'!");

		String type = tString.substring(0, index);
		String data = tString.substring(index + 1);
		// An unknown code throws IllegalArgumentException before createInstance is reached, so it
		// is not wrapped. The code S maps to BizType.String, whose data createInstance returns
		// unchanged.
		BizSimpleType bst = BizSimpleType.valueOf(type);
		// Each code names its BizType, for example I gives Integer and DT gives Datetime.
		BizType baseType = bst.getBizType();
		return createInstance(baseType, data, format);
	}

	/**
	 * 把指定Object对象转为到目标类型
	 * 
	 * @param obj
	 * @param type
	 * @param format
	 * @return
	 * @throws BizTypeCreateException
	 */
	public static Object convertObject2Type(Object obj, BizType type,
			String format) throws BizTypeCreateException {
		// Null passes through unchanged for any target type.
		if (obj == null)
			return obj;

		BizType objType = getType(obj);
		if (objType == type)
			return obj;

		// A Date is returned as is for every other target, including String, so it is never
		// reformatted here.
		if (objType == BizType.Datetime)// 日期类型时间不可随意转化
			return obj;
		// String targets go through toString(Object, String), so Sets and Maps are written in the
		// form createSet and createMap read. Any other target re-parses obj.toString(); for
		// example, the Integer 42 with target Long gives 42L.
		if (type == BizType.String) {
			return toString(obj, format);
		} else {
			return createInstance(type, obj.toString(), format);
		}
	}

	/**
	 * 获取Object对应的BaseType
	 * 
	 * @param obj
	 * @return
	 */
	public static BizType getType(Object obj) {
		// Any class not listed below falls through to Extend.
		if (obj == null)
			throw new NullPointerException();
		if (obj instanceof Integer) {
			return BizType.Integer;
		} else if (obj instanceof Long) {
			return BizType.Long;
		} else if (obj instanceof String) {
			return BizType.String;
		} else if (obj instanceof Double) {
			return BizType.Double;
		} else if (obj instanceof Boolean) {
			return BizType.Boolean;
		} else if (obj instanceof Date) {
			return BizType.Datetime;
		} else if (obj instanceof Duration) {
			return BizType.Duration;
		} else if (obj instanceof Set) {
			return BizType.Set;
		} else if (obj instanceof Map) {
			return BizType.Map;
		} else if (obj instanceof IpAddress) {
			return BizType.Ip;
		} else if (obj instanceof MacAddress) {
			return BizType.Mac;
		} else if (obj instanceof Severity) {
			return BizType.Severity;
		} else {
			return BizType.Extend;
		}
	}

	/**
	 * 把值对象转换为带类型字符串
	 * 
	 * @param value
	 * @param format
	 * @return
	 */
	public static String toTString(Object value, String format) {
		// value must be non-null, since its toString is read first. Anything not matched below
		// keeps the code S with its toString text, including Extend values. For example, Integer
		// 42 gives I:42, and a Duration of 90000 ms gives DU:1.5MI, which createInstance(String,
		// String) parses back to 90000.
		BizSimpleType bst = BizSimpleType.S;
		String data = value.toString();
		if (value instanceof Integer) {
			bst = BizSimpleType.I;
		} else if (value instanceof Long) {
			bst = BizSimpleType.L;
		} else if (value instanceof Double) {
			bst = BizSimpleType.D;
		} else if (value instanceof Boolean) {
			bst = BizSimpleType.B;
		} else if (value instanceof Date) {
			bst = BizSimpleType.DT;
			data = toString((Date) value, format);
		} else if (value instanceof Duration) {
			bst = BizSimpleType.DU;
		} else if (value instanceof Set) {
			bst = BizSimpleType.ST;
			data = toString((Set<String>) value);
		} else if (value instanceof Map) {
			bst = BizSimpleType.MP;
			data = toString((Map<String, String>) value);
		} else if (value instanceof IpAddress) {
			bst = BizSimpleType.IP;
		} else if (value instanceof MacAddress) {
			bst = BizSimpleType.MC;
		} else if (value instanceof Severity) {
			bst = BizSimpleType.SV;
		}
		return new StringBuffer().append(bst.toString())
				.append(COLON_SEPARATOR).append(data).toString();
	}
}
