/*
 * Array data type holding one element type as its only parameter, reported as a generics type.
 */
package org.gardavan.base.types;

public class ArrayType extends AbstractDataType {

    public ArrayType(DataType parameterizedType) {
        super(new DataType[] { parameterizedType });
        this.typeName = DataTypeName.Array;
    }

    @Override
    public boolean isGenericsDataType() {
        return true;
    }
}
