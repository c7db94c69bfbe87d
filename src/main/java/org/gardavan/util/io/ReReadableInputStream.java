/*
 * Reads the whole wrapped stream into memory on first access and serves every later call from that
 * array, tracking a read position and a mark. The mark starts at 0 and close does nothing, so
 * reset can return to earlier bytes and read them again any number of times.
 */
package org.gardavan.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * inputStream只能读取一次时，可使用此类以支持重复读取
 * 
 * 
 */
public class ReReadableInputStream extends InputStream {
	protected InputStream inputStream;
	protected byte[] bytes;
	protected int pos = 0;
	protected int mark = 0;

	public ReReadableInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public synchronized int read() throws IOException {
		preRead();
		return (pos < bytes.length) ? (bytes[pos++] & 0xff) : -1;
	}

	/**
	 * Loads only once; readInputStream reads the wrapped stream to its end and closes it, so
	 * nothing else can read from that stream afterwards.
	 */
	protected void preRead() throws IOException {
		if (bytes != null) {
			return;
		}
		bytes = InputStreamUtils.readInputStream(inputStream, -1);
	}

	@Override
	public synchronized int read(byte b[], int off, int len) throws IOException {
		if (b == null) {
			throw new NullPointerException();
		}
		if (off < 0 || len < 0 || len > b.length - off) {
			throw new IndexOutOfBoundsException();
		}
		preRead();
		if (pos >= bytes.length) {
			return -1;
		}

		int avail = bytes.length - pos;
		if (len > avail) {
			len = avail;
		}
		if (len <= 0) {
			return 0;
		}
		System.arraycopy(bytes, pos, b, off, len);
		pos += len;
		return len;
	}

	@Override
	public synchronized long skip(long n) throws IOException {
		preRead();
		// Clamps the skip to between 0 and the bytes left: at position 90 of 100, skip(50) moves
		// 10 and skip(-5) moves 0.
		long k = bytes.length - pos;
		if (n < k) {
			k = n < 0 ? 0 : n;
		}

		pos += k;
		return k;
	}

	@Override
	public synchronized int available() throws IOException {
		preRead();
		return bytes.length - pos;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public synchronized void mark(int readlimit) {
		mark = pos;
	}

	@Override
	public synchronized void reset() {
		pos = mark;
	}

	@Override
	public void close() throws IOException {
	}
}
