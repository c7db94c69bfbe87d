/*
 * Converts values between their string form and an object form, in both directions.
 */
package org.gardavan.base.types;

public interface ObjectTypeFormater
{
    public Object createObject(String data);

    public String toString(Object object);
}
