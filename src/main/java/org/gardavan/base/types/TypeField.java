/*
 * Pairs a field name with its DataType for struct types. The quoted "name":"type" text is built
 * once in the constructor and rebuilt by toString when it is missing. Equality and hashing use
 * only the name.
 */
package org.gardavan.base.types;

import java.io.Serializable;

import org.apache.commons.lang3.Validate;

/**
 * Flattened Data Structures field
 *
 */
public class TypeField implements Serializable
{
    protected String name;

    protected DataType type;

    /**
     * It is built in the constructor. Because it is transient, it is null after Java
     * deserialization, and then toString builds it again.
     */
    protected transient String fieldString;

    public TypeField(String name, DataType type)
    {
        Validate.notEmpty(name, "name is empty!");
        Validate.notNull(type, "type is null!");
        this.name = name;
        this.type = type;
        // Computing it here requires the type to be set already, which is why this line comes
        // last.
        this.fieldString = fieldString();
    }

    protected String fieldString()
    {
        // For example, a field "id" whose type prints as Int gives "id":"Int".
        return String.format("\"%s\":\"%s\"", name, type.toString());
    }

    public String getName()
    {
        return name;
    }

    public DataType getType()
    {
        return type;
    }

    /**
     * Hashes by name only, matching equals.
     */
    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    /**
     * Two fields with the same name are equal even when their types differ.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof TypeField)
        {
            TypeField sf = (TypeField) obj;
            if (sf.getName().equals(name))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        if (fieldString == null)
        {
            fieldString = fieldString();
        }
        return fieldString;
    }
}
