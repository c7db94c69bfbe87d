/*
 * Describes the string data type and marks it as a primitive type.
 */
package org.gardavan.base.types;

public class StringType extends AbstractDataType
{
    public StringType()
    {
        this.typeName = DataTypeName.String;
    }

    @Override
    public boolean isPrimitiveDataType()
    {
        return true;
    }
}
