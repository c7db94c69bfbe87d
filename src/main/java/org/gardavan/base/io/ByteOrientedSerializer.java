/*
 * Converts Serializable objects to bytes, either into a new array or into a given array at an
 * offset, and reads one back from a slice.
 */
package org.gardavan.base.io;

import java.io.Serializable;

public interface ByteOrientedSerializer {
    byte[] toBytes(Serializable obj);

    int toBytes(Serializable obj, byte[] bytes, int offset);

    Serializable fromBytes(byte[] bytes, int offset, int length);
}
