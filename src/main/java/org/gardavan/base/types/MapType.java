/*
 * Map data type that needs exactly two parameterized types; any other count throws
 * IllegalArgumentException after the base constructor has run.
 */
package org.gardavan.base.types;

public class MapType extends AbstractDataType {

    public MapType(DataType[] parameterizedTypes) {
        super(parameterizedTypes);
        this.typeName = DataTypeName.Map;
        if (parameterizedTypes.length != 2) {
            throw new IllegalArgumentException("Invalid parameterizedTypes!");
        }
    }

    @Override
    public boolean isGenericsDataType() {
        return true;
    }
}
