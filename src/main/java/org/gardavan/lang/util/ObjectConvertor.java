/*
 * Converts objects to and from bytes with standard Java serialization. Failures become a runtime
 * exception on the way out and an IOException on the way in.
 */
package org.gardavan.lang.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.gardavan.base.exceptions.DydkRuntimeException;

/**
 * 对象与字节之间的Java序列化转换
 *
 */
public abstract class ObjectConvertor {
    public static byte[] serialize(Object object) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The stream is closed, and so flushed, before toByteArray reads the buffer; reading
        // inside the block could miss buffered bytes.
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(object);
        } catch (IOException e) {
            throw new DydkRuntimeException(e.getMessage(), e);
        }
        return bos.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException {
        try (ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(data))) {
            return ois.readObject();
        } catch (ClassNotFoundException e) {
            // An unknown class in the data surfaces as an IOException, with the original exception
            // as cause.
            throw new IOException(e);
        }
    }
}
