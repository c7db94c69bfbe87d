/*
 * Describes the SQL datetime data type and marks it as a primitive type.
 */
package org.gardavan.base.types;

public class SqlDatetimeType extends AbstractDataType
{
    public SqlDatetimeType()
    {
        this.typeName = DataTypeName.SqlDatetime;
    }

    @Override
    public boolean isPrimitiveDataType()
    {
        return true;
    }
}
