/*
 * Compresses a byte range to zlib format and expands zlib data back. Each method pulls output
 * through a 4096-byte buffer until the stream reports it is finished, and releases the native
 * deflater or inflater in finally.
 */
package org.gardavan.util.io;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib压缩与解压
 */
public abstract class CompressionUtils {
	public static final int BUFFER_SIZE = 4096;

	public static byte[] compress(byte[] data, int offset, int length) {
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(data, offset, length);
			// Without finish, the deflater keeps waiting for input and finished() never becomes
			// true.
			deflater.finish();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			while (!deflater.finished()) {
				int count = deflater.deflate(buffer);
				bos.write(buffer, 0, count);
			}
			return bos.toByteArray();
		} finally {
			// Frees the native zlib memory; the object is unusable afterwards.
			deflater.end();
		}
	}

	public static byte[] decompress(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(data);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			while (!inflater.finished()) {
				// Returns 0 when it needs more input or a preset dictionary. With all input
				// already given, either case means finished() would stay false and the loop would
				// spin forever.
				int count = inflater.inflate(buffer);
				// no output and nothing more to read: the data was cut short
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("Data is truncated!");
				}
				bos.write(buffer, 0, count);
			}
			return bos.toByteArray();
		} finally {
			inflater.end();
		}
	}
}
