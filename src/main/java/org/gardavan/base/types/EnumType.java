/*
 * Enum data type holding one parameterized type as its only parameter.
 */
package org.gardavan.base.types;

public class EnumType extends AbstractDataType {

    public EnumType(DataType parameterizedType) {
        super(new DataType[] { parameterizedType });
        this.typeName = DataTypeName.Enum;
    }
}
