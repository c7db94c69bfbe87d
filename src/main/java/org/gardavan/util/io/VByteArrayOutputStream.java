/*
 * Collects written bytes in a list of fixed-size blocks instead of one growing array, so growth
 * never copies earlier data; one contiguous array is built only when toByteArray or a toString is
 * called. buffer is always the last block in bufferList and offset is the write position inside
 * it, while count is the running total; every block before buffer is completely full, which
 * writeTo and toByteArray rely on.
 */
package org.gardavan.util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

/**
 * 虚拟的ByteArrayOutputStream，数据按块存放，只在toByteArray等操作时才迫不得已
 * 生成一个完整的byte数组，从而节约内存。
 */
public class VByteArrayOutputStream extends OutputStream {
    public static final int BLOCK_SIZE = 8 * 1024;

    /**
     * Blocks in write order; only the last one, the current buffer, may be partly filled.
     */
    protected List<byte[]> bufferList = new LinkedList<byte[]>();
    protected byte[] buffer;
    /**
     * Total bytes written since construction or the last reset, across all blocks.
     */
    protected int count;
    protected int offset = 0;
    protected int blockSize;

    public VByteArrayOutputStream() {
        this(BLOCK_SIZE);
    }

    public VByteArrayOutputStream(int blockSize) {
        if (blockSize < 0) {
            throw new IllegalArgumentException("Negative block size: "
                    + blockSize);
        }
        this.blockSize = blockSize;
        // Allocates the first block, so buffer is never null once constructed.
        reSize();
    }

    public int getBlockSize() {
        return blockSize;
    }

    protected void reSize() {
        buffer = new byte[blockSize];
        offset = 0;
        bufferList.add(buffer);
    }

    @Override
    public synchronized void write(int b) {
        // A new block starts only when the current one is full, which keeps every earlier block
        // filled to its end.
        if (offset + 1 > buffer.length) {
            reSize();
        }
        buffer[offset] = (byte) b;
        count++;
        offset++;
    }

    @Override
    public synchronized void write(byte b[], int off, int len) {
        if ((off < 0) || (off > b.length) || (len < 0)
                || ((off + len) - b.length > 0)) {
            throw new IndexOutOfBoundsException();
        }
        // Spans blocks by topping up the current one and then filling fresh ones. Example with
        // blockSize 8192, offset 8000, len 20000: 192 bytes finish the block, 8192 fill the next,
        // 8192 the next, and the last 3424 go into a new block, leaving offset 3424.
        if (offset + len > buffer.length) {
            int tmpLen = len;
            int availableLen;
            do {
                availableLen = buffer.length - offset;
                System.arraycopy(b, off, buffer, offset, availableLen);
                reSize();
                off = off + availableLen;
                tmpLen = tmpLen - availableLen;
            } while (tmpLen >= buffer.length);
            System.arraycopy(b, off, buffer, offset, tmpLen);
            offset = offset + tmpLen;
        } else {
            System.arraycopy(b, off, buffer, offset, len);
            offset = offset + len;
        }
        count += len;
    }

    public synchronized void writeTo(OutputStream out) throws IOException {
        for (byte[] buf : bufferList) {
            // The current block is found by reference, not position, and is the only one cut short
            // at offset.
            if (buf != buffer) {
                out.write(buf);
            } else {
                out.write(buf, 0, offset);
            }
        }
    }

    public synchronized void reset() {
        // Drops the earlier blocks but reuses the current one, so memory falls back to a single
        // block whose old bytes are later overwritten.
        bufferList.clear();
        bufferList.add(buffer);
        count = 0;
        offset = 0;
    }

    public synchronized byte[] toByteArray() {
        byte[] bigBuf = new byte[count];
        int off = 0;
        for (byte[] buf : bufferList) {
            if (buf != buffer) {
                System.arraycopy(buf, 0, bigBuf, off, buf.length);
                off += buf.length;
            } else {
                System.arraycopy(buf, 0, bigBuf, off, offset);
                off += offset;
            }
        }
        return bigBuf;
    }

    public synchronized int size() {
        return count;
    }

    public synchronized String toString() {
        // Decodes with the platform default charset.
        return new String(toByteArray(), 0, count);
    }

    public synchronized String toString(String charsetName)
            throws UnsupportedEncodingException {
        return new String(toByteArray(), 0, count, charsetName);
    }

    public synchronized String toString(int hibyte) {
        // Uses the String constructor that puts hibyte in the high byte of every char.
        return new String(toByteArray(), hibyte, 0, count);
    }

    /**
     * Does nothing, so the stream can still be written and read after close.
     */
    public void close() throws IOException {
    }

    public synchronized int getPos() {
        return count;
    }
}
