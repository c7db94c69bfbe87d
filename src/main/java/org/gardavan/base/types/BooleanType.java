/*
 * Boolean data type with no parameters, reported as a primitive type.
 */
package org.gardavan.base.types;

public class BooleanType extends AbstractDataType {

    public BooleanType() {
        this.typeName = DataTypeName.Boolean;
    }

    @Override
    public boolean isPrimitiveDataType() {
        return true;
    }
}
