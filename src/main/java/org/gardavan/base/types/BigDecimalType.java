/*
 * BigDecimal data type whose scale and precision go to the base constructor in that order; it
 * counts as primitive.
 */
package org.gardavan.base.types;

public class BigDecimalType extends AbstractDataType {

    public BigDecimalType(int scale,int precision) {
        super(scale, precision);
        typeName = DataTypeName.BigDecimal;
    }

    @Override
    public boolean isPrimitiveDataType() {
       return true;
    }
}
