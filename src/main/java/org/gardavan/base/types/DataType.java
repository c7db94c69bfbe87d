/*
 * Describes a data type: its name, its parameterized element types, its struct fields, its scale
 * and precision, and whether it is primitive, generic or a struct. The enclosure and comma
 * characters delimit the text form of a type; NDArrayType, for example, puts its dimisions between
 * the square brackets.
 */
package org.gardavan.base.types;

import java.io.Serializable;

public interface DataType extends Serializable {
	public static final char BEGIN_P_ENCLOSURE = '<';
	public static final char END_P_ENCLOSURE = '>';
	public static final char BEGIN_N_ENCLOSURE = '[';
	public static final char END_N_ENCLOSURE = ']';
	public static final char COMMA_SEPARATOR = ',';

	public DataTypeName getName();

	public String getDeclarationName();

	public DataType[] getParameterizedTypes();

	public String getType();

	public TypeField[] getTypeFields();

	public boolean isPrimitiveDataType();

	public boolean isGenericsDataType();

	public boolean isStructDataType();

	public int getScale();

	public int getPrecision();

}
