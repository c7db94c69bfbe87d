/*
 * Tests BytesConvertor and LittleEndianBytesConvertor, which write primitives and strings into
 * byte arrays and read them back. Writers take an explicit index and return the number of bytes
 * written, so a running sum packs values back to back. Readers take either a fixed index or a
 * BytesOffset, which each read advances. A read must consume exactly what the matching write
 * produced.
 */
package org.gardavan.lang.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BytesConvertorTest {

    @Test
    void bigEndianRoundTripsThroughAnOffset() throws Exception {
        byte[] bytes = new byte[64];
        int o = 0;
        // Each writer returns its byte count, so o ends at the total: 1+1+2+2+4+8+4+8, then 4+6
        // for "héllo", then 4 for "", giving 44 in all.
        o += BytesConvertor.boolean2Bytes(true, bytes, o);
        o += BytesConvertor.byte2Bytes((byte) -7, bytes, o);
        // A char takes two bytes, which is enough for '中'.
        o += BytesConvertor.char2Bytes('中', bytes, o);
        o += BytesConvertor.short2Bytes((short) -2, bytes, o);
        o += BytesConvertor.int2Bytes(0x01020304, bytes, o);
        o += BytesConvertor.long2Bytes(Long.MIN_VALUE + 5, bytes, o);
        o += BytesConvertor.float2Bytes(1.5f, bytes, o);
        o += BytesConvertor.double2Bytes(-2.25, bytes, o);
        // A string is written as a four-byte length followed by its encoded bytes. "héllo" is 6
        // bytes in UTF-8.
        o += BytesConvertor.string2Bytes("héllo", bytes, o, "UTF-8");
        o += BytesConvertor.string2Bytes("", bytes, o, null);

        // The offset starts at 0 and each read moves it past what it consumed.
        BytesOffset offset = new BytesOffset();
        assertTrue(BytesConvertor.bytes2Boolean(bytes, offset));
        assertEquals(-7, BytesConvertor.bytes2Byte(bytes, offset));
        assertEquals('中', BytesConvertor.bytes2Char(bytes, offset));
        assertEquals(-2, BytesConvertor.bytes2Short(bytes, offset));
        assertEquals(0x01020304, BytesConvertor.bytes2Int(bytes, offset));
        assertEquals(Long.MIN_VALUE + 5, BytesConvertor.bytes2Long(bytes, offset));
        assertEquals(1.5f, BytesConvertor.bytes2Float(bytes, offset));
        assertEquals(-2.25, BytesConvertor.bytes2Double(bytes, offset));
        assertEquals("héllo", BytesConvertor.bytes2String(bytes, offset, "UTF-8"));
        assertEquals("", BytesConvertor.bytes2String(bytes, offset, null));
        // After all the reads the offset equals the total written, so nothing was skipped or read
        // twice.
        assertEquals(o, offset.getOffset());

        assertEquals('A', BytesConvertor.bytes2Char(BytesConvertor.char2Bytes('A'), 0));
        // Big-endian order puts the most significant byte first.
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, BytesConvertor.int2Bytes(0x01020304));
        assertArrayEquals(new byte[] { 0, 0, 0, 7, 'a', 'b', 'c' }, BytesConvertor.string2Bytes("abc", "UTF-8"));
        assertEquals("", BytesConvertor.bytes2String(BytesConvertor.string2Bytes("", null), new BytesOffset(), null));
        byte[] swapped = { 1, 2, 3 };
        // uEndian reverses the array in place.
        BytesConvertor.uEndian(swapped);
        assertArrayEquals(new byte[] { 3, 2, 1 }, swapped);

        assertThrows(ArrayIndexOutOfBoundsException.class, () -> BytesConvertor.bytes2Int(new byte[3], 0));
        // A width of 9 is refused, being more than a long's 8 bytes.
        assertThrows(IllegalArgumentException.class, () -> BytesConvertor.bytes2Number(bytes, 0, 9));
        BytesOffset end = new BytesOffset();
        end.setOffset(63);
        // At index 63 only one byte is left, but a short needs two.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> BytesConvertor.bytes2Short(bytes, end));
        // The failed read leaves the offset where it was.
        assertEquals(63, end.getOffset());
    }

    @Test
    void littleEndianRoundTrips() throws Exception {
        // Little-endian order reverses the bytes of each value.
        assertArrayEquals(new byte[] { 4, 3, 2, 1 }, LittleEndianBytesConvertor.int2Bytes(0x01020304));
        // The bytes 0, 0, 0x80, 0x3f read in reverse as 0x3f800000, the IEEE 754 encoding of 1.0f.
        assertEquals(1.0f, LittleEndianBytesConvertor.bytes2Float(new byte[] { 0, 0, (byte) 0x80, 0x3f }, 0));
        byte[] bytes = new byte[48];
        int o = 0;
        o += LittleEndianBytesConvertor.short2Bytes((short) -2, bytes, o);
        o += LittleEndianBytesConvertor.int2Bytes(-100000, bytes, o);
        o += LittleEndianBytesConvertor.long2Bytes(1234567890123L, bytes, o);
        o += LittleEndianBytesConvertor.float2Bytes(-0.5f, bytes, o);
        o += LittleEndianBytesConvertor.double2Bytes(Math.PI, bytes, o);
        // "中文" is 6 bytes in UTF-8 plus the 4-byte length, making 36 bytes in total.
        o += LittleEndianBytesConvertor.string2Bytes("中文", bytes, o, "UTF-8");

        BytesOffset offset = new BytesOffset();
        assertEquals(-2, LittleEndianBytesConvertor.bytes2Short(bytes, offset));
        assertEquals(-100000, LittleEndianBytesConvertor.bytes2Int(bytes, offset));
        assertEquals(1234567890123L, LittleEndianBytesConvertor.bytes2Long(bytes, offset));
        assertEquals(-0.5f, LittleEndianBytesConvertor.bytes2Float(bytes, offset));
        assertEquals(Math.PI, LittleEndianBytesConvertor.bytes2Double(bytes, offset));
        assertEquals("中文", LittleEndianBytesConvertor.bytes2String(bytes, offset, "UTF-8"));
        assertEquals(o, offset.getOffset());
        // -1 writes as all 0xff bytes and reads back with its sign kept.
        assertEquals(-1, LittleEndianBytesConvertor.bytes2Int(LittleEndianBytesConvertor.int2Bytes(-1), 0));
        // A long needs 8 bytes, so a 4-byte target throws.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> LittleEndianBytesConvertor.long2Bytes(1L, new byte[4], 0));
    }
}
