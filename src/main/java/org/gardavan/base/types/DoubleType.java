/*
 * Double data type with no parameters, reported as a primitive type.
 */
package org.gardavan.base.types;

public class DoubleType extends AbstractDataType {

    public DoubleType() {
        this.typeName = DataTypeName.Double;
    }

    @Override
    public boolean isPrimitiveDataType() {
        return true;
    }
}
