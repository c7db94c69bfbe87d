package org.gardavan.base.types;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;

/**
 * Static helpers for data types and the values they describe; none throws a checked exception.
 */
public abstract class DataTypeUtils {
	/**
	 * Read with the JVM default time zone. A fresh SimpleDateFormat is made per call because that
	 * class is not thread-safe.
	 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 十六进制 */
	public static final String HEX_FORMAT = "X";

	/** 八进制 */
	public static final String OCTAL_FORMAT = "O";

	/**
	 * Null gives null, a Date is formatted with the format (default DEFAULT_DATE_FORMAT) and a
	 * byte array is read as UTF-8 text.
	 */
	public static String toString(Object object, String format) {
		if (object == null) {
			return null;
		} else if (object instanceof Date) {
			return new SimpleDateFormat(format == null ? DEFAULT_DATE_FORMAT
					: format).format((Date) object);
		} else if (object instanceof byte[]) {
			// Bytes that are not valid UTF-8 become replacement characters, so the text does not
			// always convert back to the same bytes.
			return new String((byte[]) object, StandardCharsets.UTF_8);
		}
		return object.toString();
	}

	public static DataTypeName getTypeName(Object object) {
		// Order matters: byte[] must precede the general array test to be Binary, and Map and Enum
		// must precede Object. Short, Byte, Character and BigInteger end up as Object.
		if (object == null) {
			return DataTypeName.Null;
		} else if (object instanceof Integer) {
			return DataTypeName.Integer;
		} else if (object instanceof Long) {
			return DataTypeName.Long;
		} else if (object instanceof Float) {
			return DataTypeName.Float;
		} else if (object instanceof Double) {
			return DataTypeName.Double;
		} else if (object instanceof BigDecimal) {
			return DataTypeName.BigDecimal;
		} else if (object instanceof Boolean) {
			return DataTypeName.Boolean;
		} else if (object instanceof String) {
			return DataTypeName.String;
		} else if (object instanceof Date) {
			return DataTypeName.Datetime;
		} else if (object instanceof byte[]) {
			return DataTypeName.Binary;
		} else if (object instanceof Enum) {
			return DataTypeName.Enum;
		} else if (object instanceof Map) {
			return DataTypeName.Map;
		} else if (object.getClass().isArray() || object instanceof Collection) {
			return DataTypeName.Array;
		}
		return DataTypeName.Object;
	}

	/**
	 * Text that is not an integer, such as "3.0", is read as a double and truncated.
	 */
	public static Integer createInteger(String text, String format) {
		try {
			// format is ignored. "3.9" gives 3 and "-3.9" gives -3. "1e10" saturates to
			// Integer.MAX_VALUE, and non-numeric text throws NumberFormatException.
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return Double.valueOf(text).intValue();
		}
	}

	/**
	 * The format X parses hexadecimal and O octal; other text that is not an integer is read as a
	 * double and truncated.
	 */
	public static Long createLong(String text, String format) {
		if (HEX_FORMAT.equals(format)) {
			// "ff" gives 255. A "0x" prefix is refused, and X and O have no double fallback.
			return Long.valueOf(text, 16);
		} else if (OCTAL_FORMAT.equals(format)) {
			return Long.valueOf(text, 8);
		}
		try {
			return Long.valueOf(text);
		} catch (NumberFormatException e) {
			// Saturates at the long range, and NaN gives 0.
			return Double.valueOf(text).longValue();
		}
	}

	public static Double createDouble(String text, String format) {
		// format is ignored.
		return Double.valueOf(text);
	}

	/**
	 * Text that the format rejects is read as epoch milliseconds, so "0" gives
	 * 1970-01-01T00:00:00Z and "1.6E12" is accepted too.
	 */
	public static Date createDatetime(String text, String format) {
		try {
			// parse is lenient and reads only a prefix, so trailing text is ignored and month 13
			// rolls into the next year.
			return new SimpleDateFormat(format == null ? DEFAULT_DATE_FORMAT
					: format).parse(text);
		} catch (ParseException e) {
			// Fractions are dropped. Non-numeric text throws NumberFormatException, which is
			// unchecked.
			return new Date(new BigDecimal(text).longValue());
		}
	}

	public static byte[] createBinary(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Builds the type for a name. An NDArray with a dimension count above 0 is an NDArrayType,
	 * else an NDArrayTypeDep with the shapes.
	 */
	public static DataType createDataType(DataTypeName typeName, int scale,
			int precision, String declarationName,
			DataType[] parameterizedTypes, TypeField[] typeFields,
			int dimisions, NDShape[] shapes) {
		// A null typeName throws NullPointerException. Enum, Array and NDArray need at least one
		// parameterized type; Map takes the whole array.
		switch (typeName) {
		case Null:
			return new NullType();
		case String:
			return new StringType();
		case Integer:
			return new IntegerType();
		case Long:
			return new LongType();
		case Datetime:
			return new DatetimeType();
		case Float:
			return new FloatType();
		case Double:
			return new DoubleType();
		case BigDecimal:
			// Only BigDecimal uses scale and precision.
			return new BigDecimalType(scale, precision);
		case Boolean:
			return new BooleanType();
		case Binary:
			return new BinaryType();
		case Enum:
			return new EnumType(parameterizedTypes[0]);
		case Array:
			return new ArrayType(parameterizedTypes[0]);
		case NDArray:
			if (dimisions > 0) {
				return new NDArrayType(dimisions, parameterizedTypes[0]);
			}
			if (declarationName != null) {
				return new NDArrayTypeDep(declarationName, shapes,
						parameterizedTypes[0]);
			}
			return new NDArrayTypeDep(shapes, parameterizedTypes[0]);
		case Map:
			return new MapType(parameterizedTypes);
		case Struct:
			return new StructType(declarationName, typeFields);
		case SqlDatetime:
			return new SqlDatetimeType();
		default:
			// Every other name, Object included, loads the class named by declarationName.
			try {
				return new ObjectType(ClassUtils.getClass(declarationName));
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
