/*
 * Stores one object per resource with Java serialization and reads it back. Names are resolved by
 * a new DefaultResourceLoader on every call, so read and write must use the same name.
 */
package org.gardavan.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.gardavan.base.io.DefaultResourceLoader;
import org.gardavan.base.io.Resource;
import org.gardavan.base.io.ResourceLoader;

public abstract class ObjectStorageUtils {

	/**
	 * The resource must support getOutputStream; closing the ObjectOutputStream also closes the
	 * resource's stream.
	 */
	public static void write(String fileName, Object object) throws IOException {
		ResourceLoader resourceLoader = new DefaultResourceLoader();
		Resource resource = resourceLoader.getResource(fileName);
		ObjectOutputStream oos = new ObjectOutputStream(
				resource.getOutputStream());
		try {
			oos.writeObject(object);
			oos.flush();
		} finally {
			oos.close();
		}
	}

	public static Object read(String fileName) throws IOException,
			ClassNotFoundException {
		ResourceLoader resourceLoader = new DefaultResourceLoader();
		Resource resource = resourceLoader.getResource(fileName);
		InputStream is = resource.getInputStream();
		try {
			ObjectInputStream ois = new ObjectInputStream(is);
			return ois.readObject();
		} finally {
			is.close();
		}
	}
}
