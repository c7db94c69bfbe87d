/*
 * Maps between a caller's own type representation and DataType in both directions.
 */
package org.gardavan.base.types;

public interface DataTypeTranslator<T> {

    public DataType toDataType(T bizType);

    public T toBizType(DataType dataType);
}
