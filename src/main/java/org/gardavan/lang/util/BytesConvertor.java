package org.gardavan.lang.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.Validate;

/**
 * 大端字序字节统一管理类
 *
 */
public abstract class BytesConvertor
{
    /**
     * 从<i>bytearray</i>中的<i>offset</i>位转换为boolean值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @return 目标布尔值
     */
    public static boolean bytes2Boolean(byte[] bytearray, int offset)
    {
        // Any nonzero byte reads as true. The 0xff mask in bytes2Number makes 0x80 read as 128, so
        // it is true as well.
        long l = bytes2Number(bytearray, offset, 1);
        return l > 0;
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>位转换为byte值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @return 目标字节值
     */
    public static byte bytes2Byte(byte[] bytearray, int offset)
    {
        // There is no explicit check here; a bad offset fails with the JVM's array bounds
        // exception.
        return bytearray[offset];
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>位转换为char值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @return 目标字符值
     */
    public static char bytes2Char(byte[] bytearray, int offset)
    {
        // Two bytes are read, high byte first, as char2Bytes writes them.
        long l = bytes2Number(bytearray, offset, 2);
        return (char) l;
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+2(不包括)</i>位转换为short值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @return 目标短整型值
     */
    public static short bytes2Short(byte[] bytearray, int offset)
    {
        // The cast keeps the low 16 bits and restores the sign. Bytes FF FE give 0xFFFE, which is
        // -2.
        return (short) bytes2Number(bytearray, offset, 2);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+4(不包括)</i>位转换为int值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @return 目标整型值
     */
    public static int bytes2Int(byte[] bytearray, int offset)
    {
        // The cast keeps the low 32 bits. Bytes FF FF FF FF give -1.
        return (int) bytes2Number(bytearray, offset, 4);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+8(不包括)</i>位转换为long值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @return 目标长整型值
     */
    public static long bytes2Long(byte[] bytearray, int offset)
    {
        return bytes2Number(bytearray, offset, 8);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+4(不包括)</i>位转换为float值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @return 目标浮点数值
     */
    public static float bytes2Float(byte[] bytearray, int offset)
    {
        // The four bytes are taken as IEEE 754 bits. Bytes 3F 80 00 00 read as 1.0f.
        int f = (int) bytes2Number(bytearray, offset, 4);
        return Float.intBitsToFloat(f);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+8(不包括)</i>位转换为double值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @return 目标双精度数值
     */
    public static double bytes2Double(byte[] bytearray, int offset)
    {
        long d = bytes2Number(bytearray, offset, 8);
        return Double.longBitsToDouble(d);
    }

    /**
     * 字节转换为数字
     *
     * @param bytearray
     *            数据字节
     * @param offset
     *            字节偏移量
     * @param length
     *            数字字节长度，1到8个
     * @return 数字长整型值
     */
    public static long bytes2Number(byte[] bytearray, int offset, int length)
    {
        // Length must be 1..8 because the result must fit in a long.
        if (length < 1 || length > 8)
        {
            throw new IllegalArgumentException("Length is invalid!");
        }
        // Bounds are checked before anything is read.
        if (bytearray.length < offset + length)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        long data = 0;
        int len = length - 1;
        for (int i = 0; i < length; i++)
        {
            // The mask stops sign extension. The first byte is the most significant: length 2 with
            // bytes 01 02 gives (1<<8)|2 = 258. With length 8 the first byte reaches bit 63, so
            // the result can be negative.
            data |= (long) (bytearray[offset + i] & 0xff)
                    << (8 * (len - i));
        }
        return data;
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>位转换为boolean值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动加1
     * @return 目标布尔值
     */
    public static boolean bytes2Boolean(byte[] bytearray, BytesOffset offset)
    {
        // Any nonzero byte reads as true, and the offset moves by 1.
        long l = bytes2Number(bytearray, offset, 1);
        return l > 0;
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>位转换为byte值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动加1
     * @return 目标字节值
     */
    public static byte bytes2Byte(byte[] bytearray, BytesOffset offset)
    {
        // The offset is moved before the read. If the index is out of range, the offset has
        // already advanced.
        int o = offset.offset;
        ++offset.offset;
        return bytearray[o];
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>位转换为char值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动加2
     * @return 目标字符值
     */
    public static char bytes2Char(byte[] bytearray, BytesOffset offset)
    {
        long l = bytes2Number(bytearray, offset, 2);
        return (char) l;
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+2(不包括)</i>位转换为short值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动加2
     * @return 目标短整型值
     */
    public static short bytes2Short(byte[] bytearray, BytesOffset offset)
    {
        return (short) bytes2Number(bytearray, offset, 2);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+4(不包括)</i>位转换为int值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动加4
     * @return 目标整型值
     */
    public static int bytes2Int(byte[] bytearray, BytesOffset offset)
    {
        return (int) bytes2Number(bytearray, offset, 4);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+8(不包括)</i>位转换为long值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动加8
     * @return 目标长整型值
     */
    public static long bytes2Long(byte[] bytearray, BytesOffset offset)
    {
        return bytes2Number(bytearray, offset, 8);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+4(不包括)</i>位转换为float值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动加4
     * @return 目标浮点数值
     */
    public static float bytes2Float(byte[] bytearray, BytesOffset offset)
    {
        int f = (int) bytes2Number(bytearray, offset, 4);
        return Float.intBitsToFloat(f);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>-<i>offset+8(不包括)</i>位转换为double值。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动加8
     * @return 目标双精度数值
     */
    public static double bytes2Double(byte[] bytearray, BytesOffset offset)
    {
        long d = bytes2Number(bytearray, offset, 8);
        return Double.longBitsToDouble(d);
    }

    /**
     * 从<i>bytearray</i>中的<i>offset</i>位转换为字符串值，<i>charset</i>是字符集。
     * 前四个字节是包括这四个字节在内的总长度。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移量自动增加长度头和字符串字节数
     * @param charset
     *            字符集
     * @return 目标字符串值
     * @throws UnsupportedEncodingException
     *             非法字符集异常
     */
    public static String bytes2String(byte[] bytearray, BytesOffset offset,
            String charset) throws UnsupportedEncodingException
    {
        Validate.notNull(bytearray, "bytearray is null!");
        // The header counts its own four bytes, so a header of 9 means 5 string bytes. The header
        // is consumed even when the string is empty.
        int length = bytes2Int(bytearray, offset);
        length -= 4;
        // A header of 4 is the empty form that the array-writing string2Bytes produces for null or
        // "".
        if (length == 0)
        {
            return "";
        }
        int start = offset.offset;
        // The offset moves past the string before decoding. If the charset is unknown, it has
        // already advanced when the exception is thrown.
        offset.offset += length;
        if (charset == null)
        {
            // A null charset means the platform default charset, the same default string2Bytes
            // uses when given null.
            return new String(bytearray, start, length);
        }
        byte[] tmp = new byte[length];
        System.arraycopy(bytearray, start, tmp, 0, length);
        return new String(tmp, charset);
    }

    /**
     * 字节转换为数字
     *
     * @param bytearray
     *            数据字节
     * @param offset
     *            字节偏移量，转换完成后，偏移量自动增加<i>length</i>
     * @param length
     *            数字字节长度，1到8个
     * @return 数字长整型值
     */
    public static long bytes2Number(byte[] bytearray, BytesOffset offset,
            int length)
    {
        if (length < 1 || length > 8)
        {
            throw new IllegalArgumentException("Length is invalid!");
        }
        // Bounds are checked before the offset is touched, so a failed read leaves it unchanged.
        if (bytearray.length < offset.offset + length)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        long data = 0;
        int len = length - 1;
        for (int i = 0; i < length; i++)
        {
            data |= (long) (bytearray[offset.offset + i] & 0xff)
                    << (8 * (len - i));
        }
        // The offset advances only after all bytes were read.
        offset.offset += length;
        return data;
    }

    /**
     * 截取字节<i>bytearray</i>的<i>offset</i>开始，长度为<i>length</i>的字节。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量
     * @param length
     *            需要截取的长度
     * @return 截取的字节
     */
    public static byte[] subBytes(byte[] bytearray, int offset, int length)
    {
        // There is no check of its own. arraycopy throws for a range past either end, and a
        // negative length fails at the allocation.
        byte[] dst = new byte[length];
        System.arraycopy(bytearray, offset, dst, 0, length);
        return dst;
    }

    /**
     * 截取字节<i>bytearray</i>的<i>offset</i>-<i>offset+length</i>位的字节。
     *
     * @param bytearray
     *            源字节数据
     * @param offset
     *            偏移量，转换完成后，偏移迭加*length*
     * @param length
     *            需要截取的长度
     * @return 截取的字节
     */
    public static byte[] subBytes(byte[] bytearray, BytesOffset offset,
            int length)
    {
        byte[] dst = new byte[length];
        System.arraycopy(bytearray, offset.offset, dst, 0, length);
        // The offset advances only after the copy succeeds.
        offset.offset += length;
        return dst;
    }

    /**
     * boolean值转换为byte数组。
     *
     * @param bool
     *            布尔值
     * @return 字节数组
     */
    public static byte[] boolean2Bytes(boolean bool)
    {
        // true is stored as 1 and false as 0, and bytes2Boolean reads both back.
        return new byte[] { bool ? (byte) 1 : (byte) 0 };
    }

    /**
     * boolean值转换为byte，并将转换得到的byte存入到<i>bytearray</i>的<i>offset</i>
     * 位置。
     *
     * @param bool
     *            布尔值
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     */
    public static int boolean2Bytes(boolean bool, byte[] bytearray, int offset)
    {
        if (bytearray.length < offset + 1)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        bytearray[offset] = (bool ? (byte) 1 : (byte) 0);
        // The return value is the number of bytes written, so callers can add it to a running
        // offset.
        return 1;
    }

    /**
     * byte值转换为byte数组。
     *
     * @param by
     *            字节值
     * @return 字节数组
     */
    public static byte[] byte2Bytes(byte by)
    {
        return new byte[] { by };
    }

    /**
     * byte值转换为byte，并将转换得到的byte存入到<i>bytearray</i>的<i>offset</i>
     * 位置。
     *
     * @param by
     *            字节值
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     */
    public static int byte2Bytes(byte by, byte[] bytearray, int offset)
    {
        if (bytearray.length < offset + 1)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        bytearray[offset] = by;
        return 1;
    }

    /**
     * char值<i>ch</i>转换为字节数组。
     *
     * @param ch
     *            字符值
     * @return 字节数组
     */
    public static byte[] char2Bytes(char ch)
    {
        byte[] b = new byte[2];
        // The high byte comes first: 'A' (0x0041) gives 00 41.
        b[0] = (byte) ((ch & 0xFF00) >> 8);
        b[1] = (byte) (ch & 0xFF);
        return b;
    }

    /**
     * char值<i>ch</i>转换为字节，并将转换得到的字节存入到<i>bytearray</i>的<i>offset</i>
     * 位置。
     *
     * @param ch
     *            字符值
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     */
    public static int char2Bytes(char ch, byte[] bytearray, int offset)
    {
        // Two bytes are needed at offset, and they are checked before writing.
        if (bytearray.length < offset + 2)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        bytearray[offset] = (byte) ((ch & 0xFF00) >> 8);
        bytearray[offset + 1] = (byte) (ch & 0xFF);
        return 2;
    }

    /**
     * short值转换为byte数组。
     *
     * @param number
     *            短整型值
     * @return 字节数组
     */
    public static byte[] short2Bytes(short number)
    {
        byte[] bytearray = new byte[2];
        // Example: -2 gives FF FE.
        number2Bytes(number, 2, bytearray, 0);
        return bytearray;
    }

    /**
     * short值<i>number</i>转换为byte，并将转换得到的byte存入到<i>bytearray</i>
     * 的<i>offset</i>-<i>offset+2</i>位置。
     *
     * @param number
     *            短整型值
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     */
    public static int short2Bytes(short number, byte[] bytearray, int offset)
    {
        number2Bytes(number, 2, bytearray, offset);
        return 2;
    }

    /**
     * int值转换为byte数组。
     *
     * @param number
     *            整型值
     * @return 字节数组
     */
    public static byte[] int2Bytes(int number)
    {
        byte[] bytearray = new byte[4];
        // Example: 0x01020304 gives 01 02 03 04.
        number2Bytes(number, 4, bytearray, 0);
        return bytearray;
    }

    /**
     * int值<i>number</i>转换为byte，并将转换得到的byte存入到<i>bytearray</i>
     * 的<i>offset</i>-<i>offset+4</i>位置。
     *
     * @param number
     *            整型值
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     */
    public static int int2Bytes(int number, byte[] bytearray, int offset)
    {
        number2Bytes(number, 4, bytearray, offset);
        return 4;
    }

    /**
     * long值转换为byte数组。
     *
     * @param number
     *            长整型值
     * @return 字节数组
     */
    public static byte[] long2Bytes(long number)
    {
        byte[] bytearray = new byte[8];
        number2Bytes(number, 8, bytearray, 0);
        return bytearray;
    }

    /**
     * long值<i>number</i>转换为byte，并将转换得到的byte存入到<i>bytearray</i>
     * 的<i>offset</i>-<i>offset+8</i>位置。
     *
     * @param number
     *            长整型值
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     */
    public static int long2Bytes(long number, byte[] bytearray, int offset)
    {
        number2Bytes(number, 8, bytearray, offset);
        return 8;
    }

    /**
     * float值转换为byte数组。
     *
     * @param number
     *            浮点数值
     * @return 字节数组
     */
    public static byte[] float2Bytes(float number)
    {
        // floatToIntBits maps every NaN to one standard bit pattern.
        int f = Float.floatToIntBits(number);
        return int2Bytes(f);
    }

    /**
     * float值<i>number</i>转换为byte，并将转换得到的byte存入到<i>bytearray</i>
     * 的<i>offset</i>-<i>offset+4</i>位置。
     *
     * @param number
     *            浮点数值
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     */
    public static int float2Bytes(float number, byte[] bytearray, int offset)
    {
        int f = Float.floatToIntBits(number);
        return int2Bytes(f, bytearray, offset);
    }

    /**
     * double值转换为byte数组。
     *
     * @param number
     *            双精度值
     * @return 字节数组
     */
    public static byte[] double2Bytes(double number)
    {
        // doubleToLongBits maps every NaN to one standard bit pattern.
        long d = Double.doubleToLongBits(number);
        return long2Bytes(d);
    }

    /**
     * double值<i>number</i>转换为byte，并将转换得到的byte存入到<i>bytearray</i>
     * 的<i>offset</i>-<i>offset+8</i>位置。
     *
     * @param number
     *            双精度值
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     */
    public static int double2Bytes(double number, byte[] bytearray, int offset)
    {
        // doubleToRawLongBits keeps the exact NaN bits. For all other values the result matches
        // double2Bytes(double).
        long d = Double.doubleToRawLongBits(number);
        return long2Bytes(d, bytearray, offset);
    }

    /**
     * Lengths above 8 are clamped to 8, and a length of 0 writes nothing. Higher bytes are
     * dropped: 0x12345 with length 2 writes 23 45. A null array throws NullPointerException.
     */
    protected static void number2Bytes(long number, int length,
            byte[] bytearray, int offset)
    {
        Validate.notNull(bytearray, "bytearray is null!");
        if (length > 8)
        {
            length = 8;
        }
        // Checked before writing, so a short array is left untouched.
        if (bytearray.length < offset + length)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        int len = length - 1;
        for (int i = 0; i < length; i++)
        {
            // The shift keeps the sign, but only the low 8 bits of each result are stored.
            bytearray[offset + i] = (byte) (number >> (8 * (len - i)));
        }
    }

    /**
     * 字符串转换为字节数组。字节数组的前四个字节表示包括这四个字节在内的总长度。
     * 空字符串只含四个字节的长度头。
     *
     * @param data
     *            字符串数据
     * @param charset
     *            字符集
     * @return 字节数组
     */
    public static byte[] string2Bytes(String data, String charset)
            throws UnsupportedEncodingException
    {
        // A null string throws NullPointerException.
        Validate.notNull(data, "data is null!");
        if (data.isEmpty())
        {
            return int2Bytes(0 + 4);
        }

        byte ba[];
        if (charset == null)
        {
            ba = data.getBytes();
        } else
        {
            ba = data.getBytes(charset);
        }

        // The header counts itself. "abc" in a one-byte charset becomes 00 00 00 07 61 62 63.
        byte[] bytes = new byte[ba.length + 4];
        int2Bytes(ba.length + 4, bytes, 0);
        System.arraycopy(ba, 0, bytes, 4, ba.length);
        return bytes;
    }

    /**
     * 字符串<i>data</i>转换为byte数组。字节流的前四个字节表示包括这四个字节在内的
     * 总长度。该方法并将转换得到的byte存入到<i>bytearray</i>的<i>offset</i>-<i>
     * offset+data长度</i>
     * 位置。
     *
     * @param data
     *            字符串数据
     * @param bytearray
     *            存放转换结果的字节数组
     * @param offset
     *            <i>bytearray</i>的偏移量
     * @param charset
     *            字符集
     * @return 写入的字节数
     */
    public static int string2Bytes(String data, byte[] bytearray, int offset,
            String charset) throws UnsupportedEncodingException
    {
        Validate.notNull(bytearray, "bytearray is null!");
        // Null and empty strings both write only the header value 4, and bytes2String reads that
        // back as "".
        if (data == null || data.length() == 0)
        {
            int2Bytes(0 + 4, bytearray, offset);
            return 4;
        }

        byte[] ba;
        if (charset == null)
        {
            ba = data.getBytes();
        } else
        {
            ba = data.getBytes(charset);
        }

        // Checked before writing, so nothing is written when the array is too short.
        if (bytearray.length < offset + ba.length + 4)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        int2Bytes(ba.length + 4, bytearray, offset);
        offset += 4;
        System.arraycopy(ba, 0, bytearray, offset, ba.length);
        return ba.length + 4;
    }

    /**
     * byte[]字节转首尾对换
     *
     * @param data
     *            需要转换的字节
     */
    public static void uEndian(byte[] data)
    {
        // The array is reversed in place, and an odd length leaves the middle byte where it is.
        // Reversing 01 02 03 04 gives 04 03 02 01, which turns one byte order into the other.
        int c = data.length / 2;
        byte t = 0;
        for (int i = 0, j = data.length - 1; i < c; i++, j--)
        {
            t = data[i];
            data[i] = data[j];
            data[j] = t;
        }
    }
}
