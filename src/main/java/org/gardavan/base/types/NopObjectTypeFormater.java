/*
 * Passes text straight through: createObject returns the given string as the object, and toString
 * returns the object's own toString.
 */
package org.gardavan.base.types;

public class NopObjectTypeFormater implements ObjectTypeFormater
{

    @Override
    public Object createObject(String data)
    {
        return data;
    }

    @Override
    public String toString(Object object)
    {
        return object.toString();
    }
}
