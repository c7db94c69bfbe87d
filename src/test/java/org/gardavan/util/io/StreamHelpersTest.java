/*
 * Covers three stream helpers and a change monitor. BigInputStreamReader splits lines but keeps
 * newlines that fall inside enclosure characters. ReReadableInputStream replays its data through
 * reset and mark. VByteArrayOutputStream stores writes in blocks. ResourceChangeMonitor notifies
 * listeners of changed files. Each test creates its own objects, and the monitor test moves the
 * file's modified time forward by hand.
 */
package org.gardavan.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamHelpersTest {

    @Test
    void readsLinesWithQuotedNewlines() throws Exception {
        // The quoted field holds a newline and "\r\n" ends the first line. The parenthesised part
        // spans lines and nests "(2)", and "last" ends with no newline.
        String text = "a,\"x\ny\",b\r\nplain\n(1\n(2)\n)\nlast";
        BigInputStreamReader reader = new BigInputStreamReader(
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        reader.setBeginEnclosure('"');
        reader.setEndEnclosure('"');
        // The newline inside the quotes stays in the line, while the trailing "\r\n" is removed.
        assertEquals("a,\"x\ny\",b", reader.readLine());
        assertEquals("plain", reader.readLine());
        // Enclosures can change between readLine calls and apply to the lines read after the
        // change.
        reader.setBeginEnclosure('(');
        reader.setEndEnclosure(')');
        // This line is expected only if the "(" before 2 counts as a second level, so that the
        // first ")" does not close the enclosure and the outer ")" does.
        assertEquals("(1\n(2)\n)", reader.readLine());
        assertEquals("last", reader.readLine());
        // null marks the end of input.
        assertNull(reader.readLine());

        byte[] quoted = "k,\"x\ny\",z\nnext".getBytes();
        // Reads capped at three bytes and an available() of 0 split the quoted newline across
        // chunks and give no hint that more data follows.
        InputStream threeBytesARead = new FilterInputStream(new ByteArrayInputStream(quoted)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 3));
            }

            @Override
            public int available() {
                return 0;
            }
        };
        BigInputStreamReader chunked = new BigInputStreamReader(threeBytesARead, StandardCharsets.UTF_8);
        chunked.setBeginEnclosure('"');
        chunked.setEndEnclosure('"');
        assertEquals("k,\"x\ny\",z", chunked.readLine());
        assertEquals("next", chunked.readLine());
    }

    @Test
    void reReadsAStream() throws Exception {
        // The empty anonymous subclass hands the wrapper a plain FilterInputStream. By contrast,
        // fromArray below passes a ByteArrayInputStream directly.
        InputStream once = new FilterInputStream(new ByteArrayInputStream("abcdef".getBytes())) {
        };
        ReReadableInputStream in = new ReReadableInputStream(once);
        // All 6 bytes are reported before anything is read.
        assertEquals(6, in.available());
        assertEquals(2, in.skip(2));
        assertEquals('c', in.read());
        byte[] buf = new byte[10];
        // After skipping 2 bytes and reading 'c', only "def" remains, so a 10-byte request returns
        // 3.
        assertEquals(3, in.read(buf, 0, 10));
        assertEquals(-1, in.read());
        assertTrue(in.markSupported());
        // reset without an earlier mark rewinds to the first byte.
        in.reset();
        assertEquals("abcdef", InputStreamUtils.readAsString(in));
        in.reset();
        assertEquals('a', in.read());
        // A mark set after reading 'a' moves the reset point to 'b'.
        in.mark(10);
        assertEquals('b', in.read());
        in.reset();
        assertEquals('b', in.read());

        ReReadableInputStream fromArray = new ReReadableInputStream(new ByteArrayInputStream("xyz".getBytes()));
        assertEquals(3, fromArray.available());
        assertEquals("23456", InputStreamUtils.readAsString(new ReReadableInputStream(
                new ByteArrayInputStream("0123456789".getBytes(), 2, 5))));
        // Skipping on an empty stream returns 0.
        assertEquals(0, new ReReadableInputStream(new ByteArrayInputStream(new byte[0])).skip(5));
        // Offset 8 plus length 5 passes the end of the 10-byte buffer.
        assertThrows(IndexOutOfBoundsException.class, () -> fromArray.read(buf, 8, 5));
    }

    @Test
    void writesInBlocks() throws Exception {
        // A block size of 4 forces the writes across several blocks. One byte is written, then 9
        // more make 10, then 3 bytes from offset 2 add "234", for 13 in total.
        VByteArrayOutputStream out = new VByteArrayOutputStream(4);
        out.write('a');
        out.write("bcdefghij".getBytes(), 0, 9);
        out.write("0123456789".getBytes(), 2, 3);
        assertEquals("abcdefghij234", out.toString());
        assertEquals(13, out.size());
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        out.writeTo(copy);
        assertEquals("abcdefghij234", copy.toString());
        // reset empties the content so the stream can be reused.
        out.reset();
        out.write("xy".getBytes(), 0, 2);
        assertEquals("xy", out.toString("UTF-8"));
        // Offset 1 plus length 2 passes the end of a two-byte array.
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[2], 1, 2));
        assertThrows(IllegalArgumentException.class, () -> new VByteArrayOutputStream(-1));
    }

    @Test
    void monitorNotifiesChangedResources(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("conf.txt"), "v1");
        ResourceChangeMonitor monitor = new ResourceChangeMonitor();
        List<String> changes = new ArrayList<String>();
        // The listener receives the location string that was registered.
        monitor.addResourceChangeListener(file.toString(), changes::add);
        // The first check reports the new file once. A second check with no change reports
        // nothing.
        monitor.check();
        assertEquals(Arrays.asList(file.toString()), changes);
        monitor.check();
        assertEquals(1, changes.size());
        // Moving the time 10 seconds ahead makes the change large enough to be detected.
        assertTrue(file.toFile().setLastModified(file.toFile().lastModified() + 10000));
        monitor.check();
        assertEquals(2, changes.size());
        assertEquals(file.toFile().lastModified(), monitor.getLastModifiedTime(file.toString()));

        // Once the resource is removed, its changes are no longer reported.
        monitor.removeResource(file.toString());
        assertTrue(file.toFile().setLastModified(file.toFile().lastModified() + 10000));
        monitor.check();
        assertEquals(2, changes.size());
        // A missing file and a missing classpath entry are both rejected when added.
        assertThrows(java.io.FileNotFoundException.class, () -> monitor.addResource(dir + "/none"));
        assertThrows(java.io.FileNotFoundException.class, () -> monitor.addResource("classpath:none"));
    }
}
