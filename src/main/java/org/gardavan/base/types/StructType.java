/*
 * Describes a struct type built from an array of TypeField entries, which the superclass receives.
 */
package org.gardavan.base.types;

/**
 * Flattened Data Structures for "*" table
 *
 */
public class StructType extends AbstractDataType
{
    /**
     * Without a name, the struct takes "*" as its declarationName.
     */
    public StructType(TypeField[] typeFields)
    {
        super(typeFields);
        this.typeName = DataTypeName.Struct;
        this.declarationName = "*";
    }

    public StructType(String declarationName, TypeField[] typeFields)
    {
        super(declarationName, typeFields);
        this.typeName = DataTypeName.Struct;
    }

    @Override
    public boolean isStructDataType()
    {
        return true;
    }
}
