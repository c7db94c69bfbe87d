/*
 * Turns a serializable object into compressed bytes and back. compress writes the object with Java
 * serialization and compresses the result through CompressionUtils; decompress undoes both steps
 * in reverse order, so it accepts only output of compress. Both reject a null argument before
 * doing any work.
 */
package org.gardavan.util.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.DataFormatException;

import org.apache.commons.lang3.Validate;

public abstract class ObjectCompressor {

	public static byte[] compress(Object object) throws IOException {
		Validate.notNull(object, "Parameter 'object' is null!");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			byte[] byteObject = bos.toByteArray();
			return CompressionUtils.compress(byteObject, 0, byteObject.length);
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * ClassNotFoundException comes from readObject when the stored object's class cannot be loaded
	 * here.
	 */
	public static Object decompress(byte[] data) throws DataFormatException,
			IOException, ClassNotFoundException {
		Validate.notNull(data, "Parameter 'data' is null!");
		ByteArrayInputStream bis = null;
		try {
			byte[] byteObject = CompressionUtils.decompress(data);
			bis = new ByteArrayInputStream(byteObject);
			ObjectInputStream ois = new ObjectInputStream(bis);
			return ois.readObject();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
