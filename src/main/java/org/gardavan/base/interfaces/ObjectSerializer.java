/*
 * Contract for converting an object of type T to bytes and back.
 */
package org.gardavan.base.interfaces;

public interface ObjectSerializer<T> {

    byte[] serialize(T object);

    T deserialize(byte[] data);
}
