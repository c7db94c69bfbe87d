/*
 * Long data type with no parameters, reported as a primitive type.
 */
package org.gardavan.base.types;

public class LongType extends AbstractDataType {

    public LongType() {
        this.typeName = DataTypeName.Long;
    }

    @Override
    public boolean isPrimitiveDataType() {
        return true;
    }
}
