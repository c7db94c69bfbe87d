package org.gardavan.lang.util;

/**
 * 字节偏移量
 *
 */
public class BytesOffset
{
    /**
     * It is package-private so the convertors can advance it directly. Each read moves it past the
     * bytes it consumed.
     */
    int offset;

    /**
     * @return the offset
     */
    public int getOffset()
    {
        return offset;
    }

    /**
     * @param offset
     *            the offset to set
     */
    public void setOffset(int offset)
    {
        this.offset = offset;
    }
}
