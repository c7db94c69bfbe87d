/*
 * Static helpers that read whole streams or named resources into byte arrays, strings or hex
 * strings, convert values to and from bytes, and copy streams. Most readers close the stream they
 * are given in a finally block, so callers must not reuse it afterwards. Each resource call builds
 * a fresh DefaultResourceLoader, optionally bound to a given class loader. toBytes and fromBytes
 * pair up type by type, and anything not matched earlier falls back to serialization through
 * ObjectConvertor.
 */
package org.gardavan.util.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.compress.utils.IOUtils;
import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.base.io.DefaultResourceLoader;
import org.gardavan.base.io.Resource;
import org.gardavan.base.io.ResourceLoader;
import org.gardavan.lang.util.BytesConvertor;
import org.gardavan.lang.util.ObjectConvertor;

public abstract class InputStreamUtils {
	public static final int DEFAULT_BUFFER_SIZE = 4096;

	/**
	 * A negative contentLength means the size is unknown, so the stream is read to its end;
	 * otherwise reading stops once at least contentLength bytes have arrived. The stream is closed
	 * in every case, even when reading fails.
	 */
	public static byte[] readInputStream(InputStream inputStream,
			int contentLength) throws IOException {
		try {
			if (contentLength < 0) {
				return readInputStreamWithoutSize(inputStream);
			}
			return readInputStreamWithSize(inputStream, contentLength);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * Fills 4096-byte chunks one after another until read returns -1. A chunk joins the list when
	 * it fills up, and the partly filled chunk joins at end of stream, so every chunk but the last
	 * is full, which mergeByteBuf relies on. When the length is an exact multiple of 4096, a fresh
	 * empty chunk is still allocated and added, and mergeByteBuf copies zero bytes from it.
	 */
	protected static byte[] readInputStreamWithoutSize(InputStream inputStream)
			throws IOException {
		List<byte[]> byteBufList = new LinkedList<byte[]>();
		int readedSize = 0;
		int offset = 0;
		int reservedSize = 0;
		byte[] byteBuf = null;
		int l = 0;
		while (true) {
			if (reservedSize == 0) {
				byteBuf = new byte[DEFAULT_BUFFER_SIZE];
				reservedSize = DEFAULT_BUFFER_SIZE;
				offset = 0;
			}
			l = inputStream.read(byteBuf, offset, reservedSize);
			if (l < 0) {
				byteBufList.add(byteBuf);
				break;
			} else {
				readedSize += l;
				reservedSize -= l;
				offset += l;
				if (reservedSize == 0) {
					byteBufList.add(byteBuf);
				}
			}
		}

		return mergeByteBuf(byteBufList, readedSize);
	}

	/**
	 * Uses the same chunking, but leaves the loop once the running total reaches contentLength.
	 * Each read asks for the rest of the current chunk, not the rest of contentLength, so the
	 * result holds every byte the last read delivered and can be longer than contentLength. With
	 * contentLength 0 one read still happens.
	 */
	protected static byte[] readInputStreamWithSize(InputStream inputStream,
			int contentLength) throws IOException {
		List<byte[]> byteBufList = new LinkedList<byte[]>();
		int readedSize = 0;
		int offset = 0;
		int reservedSize = 0;
		byte[] byteBuf = null;
		int l = 0;
		while (true) {
			if (reservedSize == 0) {
				byteBuf = new byte[DEFAULT_BUFFER_SIZE];
				reservedSize = DEFAULT_BUFFER_SIZE;
				offset = 0;
			}
			l = inputStream.read(byteBuf, offset, reservedSize);
			if (l < 0) {
				byteBufList.add(byteBuf);
				break;
			} else {
				readedSize += l;
				if (readedSize < contentLength) {
					reservedSize -= l;
					offset += l;
					if (reservedSize == 0) {
						byteBufList.add(byteBuf);
					}
				} else {
					byteBufList.add(byteBuf);
					break;
				}
			}
		}

		return mergeByteBuf(byteBufList, readedSize);
	}

	/**
	 * Copies min(4096, bytes left) from each chunk in order. For 10000 bytes in chunks holding
	 * 4096, 4096 and 1808 bytes: copy 4096 (5904 left), copy 4096 (1808 left, so len drops to
	 * 1808), then copy 1808. Only the last chunk may be partial.
	 */
	protected static byte[] mergeByteBuf(List<byte[]> byteBufList,
			int readedSize) {
		byte[] data = new byte[readedSize];
		int offset = 0;
		int len = DEFAULT_BUFFER_SIZE;
		if (readedSize < DEFAULT_BUFFER_SIZE) {
			len = readedSize;
		}
		for (byte[] buf : byteBufList) {
			System.arraycopy(buf, 0, data, offset, len);
			readedSize -= len;
			offset += len;
			if (readedSize < len) {
				len = readedSize;
			}
		}
		return data;
	}

	public static String readAsString(InputStream inputStream)
			throws IOException {
		return readAsString(inputStream, "utf-8");
	}

	/**
	 * An unknown charset name raises UnsupportedEncodingException only after the stream has been
	 * fully consumed; the stream is closed either way.
	 */
	public static String readAsString(InputStream inputStream, String charset)
			throws IOException {
		try {
			byte[] bytes = IOUtils.toByteArray(inputStream);
			return new String(bytes, charset);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	public static String readAsHexString(InputStream inputStream)
			throws IOException {
		try {
			byte[] bytes = IOUtils.toByteArray(inputStream);
			return Hex.encodeHexString(bytes);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	public static String readAsString(InputStream inputStream, int contentLength)
			throws IOException {
		return readAsString(inputStream, "utf-8", contentLength);
	}

	/**
	 * readNBytes blocks until contentLength bytes arrive or the stream ends. Returns null rather
	 * than an empty string when nothing was read, including when contentLength is 0; a negative
	 * contentLength fails when the buffer is allocated.
	 */
	public static String readAsString(InputStream inputStream, String charset,
			int contentLength) throws IOException {
		try {
			byte[] buf = new byte[contentLength];
			int l = inputStream.readNBytes(buf, 0, contentLength);
			if (l > 0) {
				return new String(buf, 0, l, charset);
			} else {
				return null;
			}
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * A short read is copied into an array of exactly l bytes so that unused zero bytes are not
	 * encoded: with contentLength 8 and a 3-byte stream the result has 6 hex digits.
	 */
	public static String readAsHexString(InputStream inputStream,
			int contentLength) throws IOException {
		try {
			byte[] buf = new byte[contentLength];
			int l = inputStream.readNBytes(buf, 0, contentLength);
			if (l <= 0) {
				return null;
			}
			if (l != contentLength) {
				byte[] tmp = new byte[l];
				System.arraycopy(buf, 0, tmp, 0, l);
				buf = tmp;
			}

			return Hex.encodeHexString(buf);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * A null class loader keeps the loader's default one.
	 */
	public static String readStringFromResource(String resource)
			throws IOException {
		return readStringFromResource(resource, "utf-8", null);
	}

	public static String readStringFromResource(String resource, String charset)
			throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = readInputStreamFromResource(resource);
			return readAsString(inputStream, charset);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	public static String readStringFromResource(String resource,
			String charset, ClassLoader classLoader) throws IOException {
		DefaultResourceLoader resourceLoader = new DefaultResourceLoader();
		if (classLoader != null) {
			resourceLoader.setClassLoader(classLoader);
		}
		Resource res = resourceLoader.getResource(resource);
		InputStream inputStream = null;
		try {
			inputStream = res.getInputStream();
			return readAsString(inputStream, charset);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	public static byte[] readBytesFromResource(String resource)
			throws IOException {
		return readBytesFromResource(resource, null);
	}

	public static byte[] readBytesFromResource(String resource,
			ClassLoader classLoader) throws IOException {
		DefaultResourceLoader resourceLoader = new DefaultResourceLoader();
		if (classLoader != null) {
			resourceLoader.setClassLoader(classLoader);
		}
		Resource res = resourceLoader.getResource(resource);
		InputStream inputStream = null;
		try {
			inputStream = res.getInputStream();
			return IOUtils.toByteArray(inputStream);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	public static String readHexStringFromResource(String resource)
			throws IOException {
		return readHexStringFromResource(resource, null);
	}

	public static String readHexStringFromResource(String resource,
			ClassLoader classLoader) throws IOException {
		DefaultResourceLoader resourceLoader = new DefaultResourceLoader();
		if (classLoader != null) {
			resourceLoader.setClassLoader(classLoader);
		}
		Resource res = resourceLoader.getResource(resource);
		InputStream inputStream = null;
		try {
			inputStream = res.getInputStream();
			return readAsHexString(inputStream);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * Streams without mark support are read fully into memory and wrapped in a
	 * ByteArrayInputStream, which supports mark and reset; the original stream is not closed here.
	 */
	public static InputStream getMarkSupportedStream(InputStream inputStream)
			throws IOException {
		if (inputStream.markSupported()) {
			return inputStream;
		} else {
			return new ByteArrayInputStream(
					readInputStreamWithoutSize(inputStream));
		}
	}

	public static InputStream toInputStream(Object value) {
		if (value instanceof InputStream) {
			return (InputStream) value;
		}
		byte[] data = toBytes(value);
		return new ByteArrayInputStream(data);
	}

	/**
	 * Picks a conversion by runtime type, in the order of the checks. Byte arrays are returned as
	 * they are, other arrays are converted element by element, and streams are read to their end
	 * and closed. Boxed primitives go through BytesConvertor, strings are encoded as UTF-8, and
	 * everything else is serialized. A null value fails at getClass. The byte[] check must come
	 * first, or a byte array would be converted one Byte at a time.
	 */
	public static byte[] toBytes(Object value) {
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		if (value.getClass().isArray()) {
			return array2Bytes(value);
		}
		if (value instanceof InputStream) {
			try {
				return readInputStream((InputStream) value, -1);
			} catch (IOException e) {
				throw new DydkRuntimeException(e.getMessage(), e);
			}
		}
		if (value instanceof Long) {
			return BytesConvertor.long2Bytes(((Long) value).longValue());
		}
		if (value instanceof Integer) {
			return BytesConvertor.int2Bytes(((Integer) value).intValue());
		}
		if (value instanceof Short) {
			return BytesConvertor.short2Bytes(((Short) value).shortValue());
		}
		if (value instanceof Float) {
			return BytesConvertor.float2Bytes(((Float) value).floatValue());
		}
		if (value instanceof Double) {
			return BytesConvertor.double2Bytes(((Double) value).doubleValue());
		}
		if (value instanceof Boolean) {
			return BytesConvertor.boolean2Bytes(((Boolean) value)
					.booleanValue());
		}
		if (value instanceof Byte) {
			return BytesConvertor.byte2Bytes(((Byte) value).byteValue());
		}
		if (value instanceof Character) {
			return BytesConvertor.char2Bytes(((Character) value).charValue());
		}
		if (value instanceof String) {
			try {
				return ((String) value).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				// donothing here
			}
		}

		return ObjectConvertor.serialize(value);
	}

	/**
	 * Concatenates toBytes of each element in index order, so a two-element int[] yields two
	 * int2Bytes results back to back; a null element fails inside toBytes.
	 */
	public static byte[] array2Bytes(Object ary) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = Array.getLength(ary);
		for (int i = 0; i < len; i++) {
			Object e = Array.get(ary, i);
			try {
				baos.write(toBytes(e));
			} catch (IOException e1) {
				// donothing
			}
		}
		return baos.toByteArray();
	}

	/**
	 * A stream that clazz already accepts is returned unread and left open; any other stream is
	 * read to its end, closed and decoded.
	 */
	public static Object fromInputStream(InputStream inputStream, Class clazz)
			throws IOException {
		if (clazz.isInstance(inputStream)) {
			return inputStream;
		}
		byte[] data = readInputStream(inputStream, -1);
		return fromBytes(data, clazz);
	}

	/**
	 * Reverses toBytes for single values, reading each boxed type from offset 0. Every other
	 * class, including arrays other than byte[], goes to ObjectConvertor.deserialize, so the
	 * output of array2Bytes is not split back into elements here.
	 */
	public static Object fromBytes(byte[] data, Class clazz) throws IOException {
		if (clazz.equals(byte[].class)) {
			return data;
		}
		if (clazz.equals(Long.class)) {
			return BytesConvertor.bytes2Long(data, 0);
		}
		if (clazz.equals(Integer.class)) {
			return BytesConvertor.bytes2Int(data, 0);
		}
		if (clazz.equals(Short.class)) {
			return BytesConvertor.bytes2Short(data, 0);
		}
		if (clazz.equals(Float.class)) {
			return BytesConvertor.bytes2Float(data, 0);
		}
		if (clazz.equals(Double.class)) {
			return BytesConvertor.bytes2Double(data, 0);
		}
		if (clazz.equals(Boolean.class)) {
			return BytesConvertor.bytes2Boolean(data, 0);
		}
		if (clazz.equals(Byte.class)) {
			return BytesConvertor.bytes2Byte(data, 0);
		}
		if (clazz.equals(Character.class)) {
			return BytesConvertor.bytes2Char(data, 0);
		}
		if (clazz.equals(String.class)) {
			try {
				return new String(data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// donothing here
			}
		}

		return ObjectConvertor.deserialize(data);
	}

	/**
	 * Closes only the input; the output stays open and unflushed, and the caller owns it.
	 */
	public static void copyStream(InputStream inputStream,
			OutputStream outputStream) throws IOException {
		byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
		int l;
		try {
			while (true) {
				l = inputStream.read(bytes);
				if (l >= 0) {
					outputStream.write(bytes, 0, l);
				} else {
					break;
				}
			}
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * FileOutputStream creates or truncates fileName before the copy, and both streams are closed
	 * even if the copy fails.
	 */
	public static void writeStreamToFile(InputStream inputStream, String fileName)
			throws IOException {
		FileOutputStream fos = new FileOutputStream(fileName);
		try {
			copyStream(inputStream, fos);
			fos.flush();
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			fos.close();
		}
	}

	public static long getLastModifiedTimeFromResource(String resource)
			throws IOException {
		ResourceLoader resourceLoader = new DefaultResourceLoader();
		Resource res = resourceLoader.getResource(resource);
		return res.lastModified();
	}

	/**
	 * The caller must close the returned stream.
	 */
	public static InputStream readInputStreamFromResource(String resource)
			throws IOException {
		ResourceLoader resourceLoader = new DefaultResourceLoader();
		Resource res = resourceLoader.getResource(resource);
		return res.getInputStream();
	}

	public static InputStream readInputStreamFromResource(String resource,
			ClassLoader classLoader) throws IOException {
		DefaultResourceLoader resourceLoader = new DefaultResourceLoader();
		if (classLoader != null) {
			resourceLoader.setClassLoader(classLoader);
		}
		Resource res = resourceLoader.getResource(resource);
		return res.getInputStream();
	}

	/**
	 * Swallows the IOException that reset throws, for example when the stream has no mark support,
	 * so the caller cannot tell whether the position moved.
	 */
	public static void reset(InputStream inputStream) {
		try {
			inputStream.reset();
		} catch (IOException e) {
			return;
		}
	}
}
