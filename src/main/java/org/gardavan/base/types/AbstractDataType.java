/*
 * Holds the shared state of a data type and renders it two ways. That state is its name,
 * declaration name, scale, precision, parameter types and fields. toString builds a one-line form
 * by appending the name, any declaration name, the parameter types in enclosures and the fields,
 * recursing through each nested type's own toString. getType serialises the same object to pretty
 * JSON through Gson with DataTypeAdapter. Each constructor fills only the fields its kind of type
 * uses and leaves the rest null.
 */
package org.gardavan.base.types;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Base of every data type. The field names are also the JSON keys that DataTypeAdapter reads, and
 * scale 0 and precision 1 are the defaults that it leaves out.
 */
public abstract class AbstractDataType implements DataType {

    /**
     * type2String calls name() on it, so it must be set before toString is used.
     */
    protected DataTypeName typeName;

    protected String declarationName;

    protected int scale = 0;

    protected int precision = 1;

    /**
     * Null and an empty array both print without enclosures.
     */
    protected DataType[] parameterizedTypes;

    protected TypeField[] typeFields;

    public AbstractDataType() {
    }

    public AbstractDataType(DataType[] parameterizedTypes) {
        this.parameterizedTypes = parameterizedTypes;
    }

    public AbstractDataType(int scale, int precision) {
        this.scale = scale;
        this.precision = precision;
    }

    public AbstractDataType(TypeField[] typeFields) {
        this.typeFields = typeFields;
    }

    public AbstractDataType(String declarationName, TypeField[] typeFields) {
        this.declarationName = declarationName;
        this.typeFields = typeFields;
    }

    @Override
    public DataTypeName getName() {
        return typeName;
    }

    @Override
    public String getDeclarationName() {
        return declarationName;
    }

    @Override
    public DataType[] getParameterizedTypes() {
        return parameterizedTypes;
    }

    /**
     * The type as pretty-printed JSON.
     */
    @Override
    public String getType() {
        // A new Gson is built on every call.
        return type2Struct();
    }

    @Override
    public TypeField[] getTypeFields() {
        return typeFields;
    }

    @Override
    public boolean isPrimitiveDataType() {
        return false;
    }

    @Override
    public boolean isGenericsDataType() {
        return false;
    }

    @Override
    public boolean isStructDataType() {
        return false;
    }

    @Override
    public int getScale() {
        return scale;
    }

    @Override
    public int getPrecision() {
        return precision;
    }

    @Override
    public String toString() {
        return type2String();
    }

    /**
     * Examples: "Integer", "Array&lt;Integer&gt;", "Map&lt;String,Long&gt;", "Object:java.lang.String"
     * and "Struct:*[\"a\":\"Integer\"]".
     */
    protected String type2String() {
        StringBuilder sbud = new StringBuilder();
        // The order is fixed: name, then ":declarationName", then parameters, then fields, as in
        // "Struct:*" followed by its field list.
        sbud.append(typeName.name());
        if (declarationName != null) {
            sbud.append(':');
            sbud.append(declarationName);
        }
        parameterizedTypes2String(sbud);
        if (typeFields != null) {
            sbud.append(BEGIN_N_ENCLOSURE);
            for (int i = 0; i < typeFields.length; i++) {
                if (i != 0) {
                    sbud.append(COMMA_SEPARATOR);
                }
                // Relies on each TypeField's own toString, such as "a":"Integer" in the documented
                // example.
                sbud.append(typeFields[i]);
            }
            sbud.append(END_N_ENCLOSURE);
        }
        return sbud.toString();
    }

    /**
     * Appends "&lt;A,B&gt;", or nothing when there are no parameterized types.
     */
    protected void parameterizedTypes2String(StringBuilder sbud) {
        if (parameterizedTypes == null || parameterizedTypes.length == 0) {
            return;
        }
        sbud.append(BEGIN_P_ENCLOSURE);
        for (int i = 0; i < parameterizedTypes.length; i++) {
            if (i != 0) {
                sbud.append(COMMA_SEPARATOR);
            }
            // Recursive: an ArrayType inside a MapType prints as Array<Integer> within the Map
            // enclosure.
            sbud.append(parameterizedTypes[i]);
        }
        sbud.append(END_P_ENCLOSURE);
    }

    protected String type2Struct() {
        // Registering the adapter for DataType.class and passing that class to toJson makes
        // DataTypeAdapter write the JSON, not reflective field copying.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DataType.class, new DataTypeAdapter())
                .setPrettyPrinting().create();
        return gson.toJson(this, DataType.class);
    }
}
