/*
 * Round-trips one small map through four storage paths: a file written by ObjectStorageUtils,
 * ObjectCompressor, ZipUtils object zipping, and raw CompressionUtils on a byte array. Each
 * decoding side is also given bad input to fix how it fails: an exception from ObjectCompressor
 * and from the storage read, null from ZipUtils.
 */
package org.gardavan.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DataFormatException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageTest {

    @Test
    void storesAndCompressesObjects(@TempDir Path dir) throws Exception {
        Map<String, Integer> value = new HashMap<String, Integer>();
        value.put("a", 1);
        value.put("b", 2);
        String file = dir.resolve("object.bin").toString();
        ObjectStorageUtils.write(file, value);
        assertEquals(value, ObjectStorageUtils.read(file));

        byte[] compressed = ObjectCompressor.compress(value);
        assertEquals(value, ObjectCompressor.decompress(compressed));
        // Half of a valid buffer and three arbitrary bytes must both raise DataFormatException
        // instead of returning partial data.
        assertThrows(DataFormatException.class,
                () -> ObjectCompressor.decompress(Arrays.copyOf(compressed, compressed.length / 2)));
        assertThrows(DataFormatException.class, () -> ObjectCompressor.decompress(new byte[] { 1, 2, 3 }));

        byte[] zipped = ZipUtils.zipObject((java.io.Serializable) value);
        assertEquals(value, ZipUtils.unzipObject(zipped));
        // For undecodable input, unzipObject returns null instead of throwing.
        assertNull(ZipUtils.unzipObject(new byte[] { 1, 2 }));

        // 10000 bytes that are all zero except one must deflate to under 100 bytes, which shows
        // the data really is compressed.
        byte[] raw = new byte[10000];
        raw[5000] = 1;
        byte[] deflated = CompressionUtils.compress(raw, 0, raw.length);
        assertTrue(deflated.length < 100);
        assertArrayEquals(raw, CompressionUtils.decompress(deflated));

        // A null object raises NullPointerException, and reading a missing file raises
        // IOException.
        assertThrows(NullPointerException.class, () -> ObjectCompressor.compress(null));
        assertThrows(java.io.IOException.class, () -> ObjectStorageUtils.read(dir.resolve("none").toString()));
    }
}
