/*
 * Describes the Null data type and reports it as a primitive type.
 */
package org.gardavan.base.types;

public class NullType extends AbstractDataType
{
    public NullType()
    {
        this.typeName = DataTypeName.Null;
    }

    @Override
    public boolean isPrimitiveDataType()
    {
        return true;
    }
}
