/*
 * Names each kind of data type and groups the names with static tests. isNull compares by
 * identity, so a null argument gives false, while the switch-based tests throw
 * NullPointerException on null. The groups overlap: Integer and Long count as numeric, as integer
 * and as primitive.
 */
package org.gardavan.base.types;

public enum DataTypeName {
    Null, String, Integer, Long, Datetime, Float, Double, BigDecimal, Boolean, Binary, Enum, Array, NDArray, Map, Struct, Object, SqlDatetime;


    public static boolean isNull(DataTypeName dataTypeName) {
        if (DataTypeName.Null == dataTypeName) {
            return true;
        }
        return false;
    }

    /**
     * BigDecimal is not counted as numeric here, though Float and Double are.
     */
    public static boolean isNumberic(DataTypeName dateTypeName) {
        switch (dateTypeName) {
        case Integer:
        case Long:
        case Float:
        case Double:
            return true;
        default:
            return false;
        }
    }

    public static boolean isInteger(DataTypeName dateTypeName) {
        switch (dateTypeName) {
        case Integer:
        case Long:
            return true;
        default:
            return false;
        }
    }

    public static boolean isFloat(DataTypeName dateTypeName) {
        switch (dateTypeName) {
        case Float:
        case Double:
            return true;
        default:
            return false;
        }
    }

    /**
     * Null, String, Datetime and SqlDatetime count as primitive; BigDecimal, Binary, Enum and the
     * container kinds do not.
     */
    public static boolean isPrimative(DataTypeName dateTypeName) {
        switch (dateTypeName) {
        case Integer:
        case Long:
        case Float:
        case Double:
        case Null:
        case String:
        case Datetime:
        case Boolean:
        case SqlDatetime:
            return true;
        default:
            return false;
        }
    }

    /**
     * Binary counts as a collection alongside Array, NDArray and Map; Struct and Object do not.
     */
    public static boolean isCollection(DataTypeName dateTypeName) {
        switch (dateTypeName) {
        case Binary:
        case Array:
        case NDArray:
        case Map:
            return true;
        default:
            return false;
        }
    }
}
