/*
 * Checks the InputStreamUtils reading helpers against in-memory streams, a temporary file and a
 * classpath resource, then checks its conversions between values and bytes. The assertions pin
 * down read limits, charset handling, hex output, the accepted resource location forms
 * (classpath:, a plain path, file: and a file URI) and the exceptions raised for missing
 * resources. Each test builds its own streams and files, so the tests share no state.
 */
package org.gardavan.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.gardavan.base.io.DefaultResourceLoader;
import org.gardavan.base.io.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InputStreamUtilsTest {

    /**
     * Wraps the array in a new stream on every call, so each assertion reads from position zero.
     */
    private static InputStream in(byte[] data) {
        return new ByteArrayInputStream(data);
    }

    /**
     * Caps every bulk read at three bytes. The reading helpers must therefore keep reading after a
     * short read instead of expecting one call to fill the buffer.
     */
    private static InputStream threeBytesARead(byte[] data) {
        return new FilterInputStream(in(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 3));
            }
        };
    }

    @Test
    void readsStreamsAndResources(@TempDir Path dir) throws Exception {
        // 9000 bytes span more than two 4096-byte blocks, and the nonzero last byte shows that the
        // tail is not dropped.
        byte[] big = new byte[9000];
        big[8999] = 7;
        assertArrayEquals(big, InputStreamUtils.readInputStream(in(big), -1));
        // With a limit of 100 the expected result is the whole first 4096-byte block, not exactly
        // 100 bytes.
        assertArrayEquals(Arrays.copyOf(big, 4096), InputStreamUtils.readInputStream(in(big), 100));
        // Data of exactly one block checks the case where the stream ends right after a full
        // buffer.
        assertArrayEquals(new byte[4096], InputStreamUtils.readInputStream(in(new byte[4096]), -1));
        assertEquals("héllo", InputStreamUtils.readAsString(in("héllo".getBytes(StandardCharsets.UTF_8))));
        // A count of 2 keeps only the first two bytes, "he".
        assertEquals("he", InputStreamUtils.readAsString(in("hello".getBytes()), 2));
        // Byte 10 gives "0a", keeping the leading zero, and -1 gives "ff", so every byte becomes
        // exactly two lowercase hex digits.
        assertEquals("0aff", InputStreamUtils.readAsHexString(in(new byte[] { 10, -1 })));
        // Asking for 4 bytes from a one-byte stream returns what is there, "0a", without failing.
        assertEquals("0a", InputStreamUtils.readAsHexString(in(new byte[] { 10 }), 4));
        // Five bytes need two capped reads (3 + 2), and the sixth byte "!" must stay unread.
        assertEquals("hello", InputStreamUtils.readAsString(threeBytesARead("hello!".getBytes()), 5));
        // Asking for 9 of five bytes takes reads of 3 and 2, then end of stream, which gives the
        // ten hex digits of "hello".
        assertEquals("68656c6c6f", InputStreamUtils.readAsHexString(threeBytesARead("hello".getBytes()), 9));

        String text = "greet=Hello, {0}!\nbye=Bye\n";
        // The location with and without a leading slash must resolve to the same resource. The
        // second call also names the charset and the class loader explicitly.
        assertEquals(text, InputStreamUtils.readStringFromResource("classpath:i18n/messages.properties"));
        assertEquals(text, InputStreamUtils.readStringFromResource("classpath:/i18n/messages.properties",
                "utf-8", getClass().getClassLoader()));
        // The same temporary file is reached as a plain path, as a file URI and with a "file:"
        // prefix.
        Path file = Files.writeString(dir.resolve("a.txt"), "abc");
        assertEquals("abc", InputStreamUtils.readStringFromResource(file.toString(), "utf-8"));
        assertEquals("abc", InputStreamUtils.readStringFromResource(file.toUri().toString()));
        assertArrayEquals("abc".getBytes(), InputStreamUtils.readBytesFromResource(file.toString()));
        assertEquals("616263", InputStreamUtils.readHexStringFromResource("file:" + file));
        // The reported time must equal java.io.File's lastModified for the same path.
        assertEquals(file.toFile().lastModified(), InputStreamUtils.getLastModifiedTimeFromResource(file.toString()));
        // Opening by URI still works when the second argument is null.
        assertEquals("abc", InputStreamUtils.readAsString(InputStreamUtils.readInputStreamFromResource(
                file.toUri().toString(), null)));

        // Missing resources must raise FileNotFoundException for reads, while the last-modified
        // lookup only has to throw some IOException.
        assertThrows(FileNotFoundException.class, () -> InputStreamUtils.readStringFromResource("classpath:nope.txt"));
        assertThrows(FileNotFoundException.class, () -> InputStreamUtils.readBytesFromResource(dir + "/nope"));
        assertThrows(IOException.class, () -> InputStreamUtils.getLastModifiedTimeFromResource(dir + "/nope"));
    }

    /**
     * Checks DefaultResourceLoader directly. A classpath entry in a directory resolves to a real
     * file. One inside a jar has a modified time but no File. A missing entry or a directory path
     * refuses getFile.
     */
    @Test
    void resourceLoaderLocations(@TempDir Path dir) throws Exception {
        DefaultResourceLoader loader = new DefaultResourceLoader();
        Resource classpath = loader.getResource("classpath:i18n/messages.properties");
        assertTrue(classpath.getFile().isFile());
        assertEquals(classpath.getFile().lastModified(), classpath.lastModified());
        // Test.class is loaded from the JUnit jar, so it exists only inside an archive.
        Resource jar = loader.getResource("classpath:org/junit/jupiter/api/Test.class");
        assertTrue(jar.lastModified() > 0);
        assertThrows(FileNotFoundException.class, jar::getFile);
        Resource missing = loader.getResource("classpath:nope.txt");
        assertThrows(FileNotFoundException.class, missing::getInputStream);
        assertThrows(FileNotFoundException.class, missing::getFile);
        // A directory path resolves, but it is not accepted as a file.
        Resource folder = loader.getResource(dir.toString());
        assertThrows(FileNotFoundException.class, folder::getFile);
        // The default loader uses the same class loader that loaded this test class.
        assertSame(getClass().getClassLoader(), loader.getClassLoader());
    }

    @Test
    void valuesToAndFromBytes() throws Exception {
        // One value of each kind, including a char outside Latin-1 and a mutable ArrayList. Each
        // must come back equal through both the byte form and the stream form.
        Object[] values = { 5L, 7, (short) -3, 1.5f, -2.5, true, (byte) 9, 'A', '中', "text", new ArrayList<>(Arrays.asList(1, 2)) };
        for (Object value : values) {
            byte[] bytes = InputStreamUtils.toBytes(value);
            // The runtime class of the value tells fromBytes which type to rebuild.
            assertEquals(value, InputStreamUtils.fromBytes(bytes, value.getClass()));
            assertEquals(value, InputStreamUtils.fromInputStream(InputStreamUtils.toInputStream(value), value.getClass()));
        }
        // A char encodes to 2 bytes.
        assertEquals(2, InputStreamUtils.toBytes('A').length);
        // Each int is written as 4 bytes, most significant first, so 1 becomes 0,0,0,1.
        assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 0, 0, 2 }, InputStreamUtils.array2Bytes(new int[] { 1, 2 }));
        // A stream passed to toBytes yields its contents, {1}.
        assertArrayEquals(new byte[] { 1 }, InputStreamUtils.toBytes(in(new byte[] { 1 })));
        InputStream stream = in(new byte[] { 1, 2 });
        // A stream or a byte array that already has the target type is returned as the same
        // instance.
        assertSame(stream, InputStreamUtils.fromInputStream(stream, InputStream.class));
        assertSame(stream, InputStreamUtils.toInputStream(stream));
        byte[] data = { 1, 2, 3 };
        assertSame(data, InputStreamUtils.fromBytes(data, byte[].class));
        // An unsupported target type such as File raises IOException.
        assertThrows(IOException.class, () -> InputStreamUtils.fromBytes(data, File.class));
    }
}
