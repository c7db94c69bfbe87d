/*
 * Integer data type with no parameters, reported as a primitive type.
 */
package org.gardavan.base.types;

public class IntegerType extends AbstractDataType {

    public IntegerType() {
        this.typeName = DataTypeName.Integer;
    }

    @Override
    public boolean isPrimitiveDataType() {
        return true;
    }
}
