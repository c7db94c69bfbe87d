/*
 * Datetime data type with no parameters, reported as a primitive type.
 */
package org.gardavan.base.types;

public class DatetimeType extends AbstractDataType {

    public DatetimeType() {
        typeName = DataTypeName.Datetime;
    }

    @Override
    public boolean isPrimitiveDataType() {
        return true;
    }
}
