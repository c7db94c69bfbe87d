/*
 * Tests the file helpers: FileUtils searching, reading and writing files, splitting file lists,
 * converting charsets, and clearing or deleting folders. It also covers BOMRemover and the two
 * file filters. Files are made in a JUnit temporary folder, and withBom builds contents that start
 * with a byte order mark.
 */
package org.gardavan.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileHelpersTest {

    private static final byte[] BOM = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };

    /**
     * Returns BOM followed by the UTF-8 bytes of text.
     */
    private static byte[] withBom(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = Arrays.copyOf(BOM, BOM.length + body.length);
        System.arraycopy(body, 0, bytes, BOM.length, body.length);
        return bytes;
    }

    @Test
    void searchesSplitsAndRewritesFiles(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("sub"));
        for (String name : new String[] { "a.txt", "b.TXT", "c.log", "sub/d.txt" }) {
            // Each file holds its own relative name as content, which the read of c.log then
            // checks.
            FileUtils.writeToFile(name.getBytes(), dir.resolve(name).toString());
        }
        // With the flag true, three of the four files match ".txt"; with false, two do; a null
        // suffix matches all four. A missing folder gives an empty result rather than an error.
        assertEquals(3, FileUtils.searchFiles(dir.toString(), ".txt", true).size());
        assertEquals(2, FileUtils.searchFiles(dir.toString(), ".txt", false).size());
        assertEquals(4, FileUtils.searchFiles(dir.toString(), null, true).size());
        assertTrue(FileUtils.searchFiles(dir + "/none", ".txt", true).isEmpty());
        assertArrayEquals("c.log".getBytes(), FileUtils.readFromFile(dir.resolve("c.log").toString()));

        List<File> files = new ArrayList<File>();
        for (int i = 0; i < 5; i++) {
            files.add(new File("f" + i));
        }
        // Five files in groups of two make three groups, the last holding only f4. Four files make
        // two groups, and no files make none.
        File[][] parts = FileUtils.syncopateFiles(files, 2);
        assertEquals(3, parts.length);
        assertEquals(1, parts[2].length);
        assertEquals("f4", parts[2][0].getName());
        assertEquals(2, FileUtils.syncopateFiles(files.subList(0, 4), 2).length);
        assertEquals(0, FileUtils.syncopateFiles(new ArrayList<File>(), 2).length);

        Path gbk = dir.resolve("gbk.txt");
        Files.write(gbk, "中文\n行".getBytes("GBK"));
        // The output gains a newline after the last line, which the expected text includes.
        FileUtils.changeFileCharset(gbk.toString(), dir.resolve("utf8.txt").toString(), "GBK", "UTF-8");
        assertEquals("中文\n行\n", Files.readString(dir.resolve("utf8.txt")));

        assertTrue(new DirectoryFilter().accept(dir.resolve("sub").toFile()));
        assertFalse(new DirectoryFilter().accept(dir.resolve("c.log").toFile()));
        // clearDir empties the folder but keeps it, and deleteDir then removes it.
        assertTrue(FileUtils.clearDir(dir.resolve("sub").toFile()));
        assertTrue(Files.exists(dir.resolve("sub")));
        assertEquals(0, dir.resolve("sub").toFile().list().length);
        assertTrue(FileUtils.deleteDir(dir.resolve("sub").toFile()));
        assertFalse(Files.exists(dir.resolve("sub")));
        assertThrows(java.io.FileNotFoundException.class, () -> FileUtils.readFromFile(dir + "/none"));
    }

    @Test
    void removesByteOrderMarks(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("a.txt"), withBom("alpha"));
        Files.write(dir.resolve("b.csv"), withBom("beta"));
        Files.write(dir.resolve("c.txt"), "plain".getBytes());
        BOMRemover.removeBomFromFile(dir.resolve("a.txt").toString());
        assertEquals("alpha", Files.readString(dir.resolve("a.txt")));
        // A file without the mark is left as it is.
        BOMRemover.removeBomFromFile(dir.resolve("c.txt").toString());
        assertEquals("plain", Files.readString(dir.resolve("c.txt")));

        // Only names matching the pattern are processed, so b.csv keeps its mark until the
        // null-pattern call, which takes every file.
        BOMRemover.removeBomFromDirectory(dir.toString(), "\\.txt$");
        assertArrayEquals(withBom("beta"), Files.readAllBytes(dir.resolve("b.csv")));
        BOMRemover.removeBomFromDirectory(dir.toString(), null);
        assertEquals("beta", Files.readString(dir.resolve("b.csv")));
        // The pattern is searched within the name, so "^a" matches a.txt.
        assertTrue(new PatternFileNameFilter("^a").accept(dir.toFile(), "a.txt"));
        assertThrows(IllegalArgumentException.class, () -> BOMRemover.removeBomFromFile(""));
        assertThrows(IllegalArgumentException.class, () -> new PatternFileNameFilter(""));
    }
}
