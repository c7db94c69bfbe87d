/*
 * Binary data type taking no parameters, yet reported as a generics type.
 */
package org.gardavan.base.types;

public class BinaryType extends AbstractDataType {

    public BinaryType() {
        this.typeName = DataTypeName.Binary;
    }

    @Override
    public boolean isGenericsDataType() {
        return true;
    }
}
