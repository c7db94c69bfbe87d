/*
 * Float data type with no parameters, reported as a primitive type.
 */
package org.gardavan.base.types;

public class FloatType extends AbstractDataType {

    public FloatType() {
        this.typeName = DataTypeName.Float;
    }

    @Override
    public boolean isPrimitiveDataType() {
        return true;
    }
}
