/*
 * Converts a value to the Java class that matches a target DataTypeName. convertObject picks a
 * method for each target. That method looks up the source kind through DataTypeUtils.getTypeName
 * and returns a value already of the target kind as it is. Otherwise it passes object.toString()
 * with the format to a DataTypeUtils factory, and maps Boolean to 1 or 0. An unsupported source
 * kind throws IllegalArgumentException, except for the Boolean target, which returns TRUE for it.
 */
package org.gardavan.base.types;

import java.util.Date;

public abstract class DataTypeConvertor {
	/**
	 * Targets without a branch, such as Float, BigDecimal, Map or Struct, return the object
	 * unchanged and unchecked.
	 */
	public static Object convertObject(Object object, DataTypeName toDataType,
			String toFormat) {
		if (DataTypeName.Integer.equals(toDataType)) {
			return converObject2Integer(object, toFormat);
		} else if (DataTypeName.Long.equals(toDataType)) {
			return convertObject2Long(object, toFormat);
		} else if (DataTypeName.String.equals(toDataType)) {
			return DataTypeUtils.toString(object, toFormat);
		} else if (DataTypeName.Double.equals(toDataType)) {
			return convertObject2Double(object, toFormat);
		} else if (DataTypeName.Boolean.equals(toDataType)) {
			return convertObject2Boolean(object, toFormat);
		} else if (DataTypeName.Datetime.equals(toDataType)) {
			return convertObject2Timestamp(object, toFormat);
		} else if (DataTypeName.Binary.equals(toDataType)) {
			return convertObject2Binary(object, toFormat);
		}else {
			return object;
		}
	}

	/**
	 * Null gives null. Long, String and Double sources pass through their text, so Double 2.5
	 * reaches createInteger as "2.5" and the result depends on that factory. TRUE gives 1 and
	 * FALSE 0; Datetime, Binary and other kinds throw.
	 */
	protected static Integer converObject2Integer(Object object, String toFormat) {
		if (object == null) {
			return null;
		}
		DataTypeName srcDataType = DataTypeUtils.getTypeName(object);
		if (DataTypeName.Integer.equals(srcDataType)) {
			return (Integer) object;
		} else if (DataTypeName.Long.equals(srcDataType)
				|| DataTypeName.String.equals(srcDataType)
				|| DataTypeName.Double.equals(srcDataType)) {
			return DataTypeUtils.createInteger(object.toString(), toFormat);
		} else if (DataTypeName.Boolean.equals(srcDataType)) {
			Boolean b = (Boolean) object;
			if (b) {
				return new Integer(1);
			} else {
				return new Integer(0);
			}
		}
		throw new IllegalArgumentException(String.format(
				"Cann't convert object from type '%s' to type '%s'!",
				srcDataType.toString(), DataTypeName.Integer.name()));
	}

	/**
	 * Same rules as the Integer case with Long as the target: Integer 7 reaches createLong as the
	 * text "7", and TRUE becomes 1L.
	 */
	protected static Long convertObject2Long(Object object, String toFormat) {
		if (object == null) {
			return null;
		}
		DataTypeName srcDataType = DataTypeUtils.getTypeName(object);
		if (DataTypeName.Long.equals(srcDataType)) {
			return (Long) object;
		} else if (DataTypeName.Integer.equals(srcDataType)
				|| DataTypeName.String.equals(srcDataType)
				|| DataTypeName.Double.equals(srcDataType)) {
			return DataTypeUtils.createLong(object.toString(), toFormat);
		} else if (DataTypeName.Boolean.equals(srcDataType)) {
			Boolean b = (Boolean) object;
			if (b) {
				return new Long(1L);
			} else {
				return new Long(0L);
			}
		}
		throw new IllegalArgumentException(String.format(
				"Cann't convert object from type '%s' to type '%s'!",
				srcDataType.toString(), DataTypeName.Long.name()));
	}

	/**
	 * Same rules with Double as the target: Long 3 reaches createDouble as "3", and FALSE becomes
	 * 0.0.
	 */
	protected static Double convertObject2Double(Object object, String toFormat) {
		if (object == null) {
			return null;
		}
		DataTypeName srcDataType = DataTypeUtils.getTypeName(object);
        if (DataTypeName.Double.equals(srcDataType)) {
			return (Double) object;
        } else if (DataTypeName.Integer.equals(srcDataType)
				|| DataTypeName.String.equals(srcDataType)
				|| DataTypeName.Long.equals(srcDataType)) {
			return DataTypeUtils.createDouble(object.toString(), toFormat);
		} else if (DataTypeName.Boolean.equals(srcDataType)) {
			Boolean b = (Boolean) object;
			if (b) {
				return new Double(1.0);
			} else {
				return new Double(0.0);
			}
		}
		throw new IllegalArgumentException(String.format(
				"Cann't convert object from type '%s' to type '%s'!",
				srcDataType.toString(), DataTypeName.Double.name()));
	}

	/**
	 * Null gives FALSE rather than null, and a Boolean is returned as it is. A number is false only
	 * when its intValue is 0, so 0.5 truncates to 0 and gives FALSE. Every other type, including a
	 * String such as "false", gives TRUE.
	 */
	protected static Boolean convertObject2Boolean(Object object,
			String toFormat) {
		if (object == null) {
			return Boolean.FALSE;
		}
		DataTypeName srcDataType = DataTypeUtils.getTypeName(object);
		if (DataTypeName.Boolean.equals(srcDataType)) {
			return (Boolean) object;
		} else if (DataTypeName.Integer.equals(srcDataType)
				|| DataTypeName.Long.equals(srcDataType)
				|| DataTypeName.Double.equals(srcDataType)) {
			Number number = (Number) object;
			if (number.intValue() == 0) {
				return Boolean.FALSE;
			} else {
				return Boolean.TRUE;
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Dates are returned as they are. Integer, Long, String and Double sources go as text to
	 * createDatetime with the format, so Long 1000 arrives as "1000". Boolean and every other kind
	 * throw.
	 */
	protected static Date convertObject2Timestamp(Object object, String toFormat) {
		if (object == null) {
			return null;
		}
		DataTypeName srcDataType = DataTypeUtils.getTypeName(object);
		if (DataTypeName.Datetime.equals(srcDataType)) {
			return (Date) object;
		} else if (DataTypeName.Integer.equals(srcDataType)
				|| DataTypeName.Long.equals(srcDataType)
				|| DataTypeName.String.equals(srcDataType)
				|| DataTypeName.Double.equals(srcDataType)) {
			return DataTypeUtils.createDatetime(object.toString(), toFormat);
		}
		throw new IllegalArgumentException(String.format(
				"Cann't convert object from type '%s' to type '%s'!",
				srcDataType.toString(), DataTypeName.Datetime.name()));
	}

	/**
	 * Only a byte array, which is returned as the same array, and a String convert; toFormat is
	 * ignored here. Numbers, dates and booleans throw.
	 */
	protected static byte[] convertObject2Binary(Object object,
			String toFormat) {
		if (object == null) {
			return null;
		}
		DataTypeName srcDataType = DataTypeUtils.getTypeName(object);
		if (DataTypeName.Binary.equals(srcDataType)) {
			return ((byte[]) object);
		} else if (DataTypeName.String.equals(srcDataType)) {
			return DataTypeUtils.createBinary(object.toString());
		}
		throw new IllegalArgumentException(String.format(
				"Cann't convert object from type '%s' to type '%s'!",
				srcDataType.toString(), DataTypeName.Binary.toString()));
	}
}
