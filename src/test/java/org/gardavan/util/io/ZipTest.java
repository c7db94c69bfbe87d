/*
 * Builds a small folder tree before each test and checks ZipUtils and ZipStreamUtils against it.
 * The tests cover which entries zipDirectory writes for each flag and filter, how unzipDirectory
 * and unzipFile treat existing files with and without overwrite, and how zip streams are listed
 * and searched. Archive contents are read back with the JDK ZipInputStream, so the expectations do
 * not rely on the code being checked. Each test runs in a fresh temporary directory prepared by
 * makeFolder.
 */
package org.gardavan.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.gardavan.base.lang.Pair;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipTest {

    /**
     * JUnit injects a new temporary directory for every test, and makeFolder fills it before each
     * one.
     */
    @TempDir
    Path dir;

    Path src;

    @BeforeEach
    void makeFolder() throws Exception {
        // The tree mixes a top-level file with nested ones and uses two extensions, so the filters
        // have something to tell apart.
        src = Files.createDirectories(dir.resolve("src"));
        Files.writeString(src.resolve("a.txt"), "A");
        Files.createDirectories(src.resolve("sub"));
        Files.writeString(src.resolve("sub/b.txt"), "B");
        Files.writeString(src.resolve("sub/c.log"), "C");
    }

    /**
     * Returns the entry names sorted, because the order in which entries are written is not part
     * of the expectations.
     */
    private static List<String> entries(Path zip) throws Exception {
        List<String> names = new ArrayList<String>();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
                names.add(e.getName());
            }
        }
        names.sort(null);
        return names;
    }

    @Test
    void zipsFilesAndFolders() throws Exception {
        Path zip = dir.resolve("all.zip");
        // With the first flag true, files in subfolders are included. With the second flag true,
        // the "src/" prefix is dropped. With the first flag false, only top-level files remain.
        ZipUtils.zipDirectory(src.toString(), true, false, zip.toString());
        assertEquals(Arrays.asList("src/a.txt", "src/sub/b.txt", "src/sub/c.log"), entries(zip));
        ZipUtils.zipDirectory(src.toString(), true, true, zip.toString());
        assertEquals(Arrays.asList("a.txt", "sub/b.txt", "sub/c.log"), entries(zip));
        ZipUtils.zipDirectory(src.toString(), false, false, zip.toString());
        assertEquals(Arrays.asList("a.txt"), entries(zip));
        // The pattern is tested against names ending in ".txt" or "sub". It lets the folder
        // through so b.txt inside it is reached, while c.log matches neither.
        ZipUtils.zipDirectory(src.toString(), new PatternFileNameFilter("(\\.txt|sub)$"), true, true, zip.toString());
        assertEquals(Arrays.asList("a.txt", "sub/b.txt"), entries(zip));
        ZipUtils.zipDirectory(src.toString(), (java.io.FileFilter) f -> !f.getName().endsWith(".log"), true, true,
                zip.toString());
        assertEquals(Arrays.asList("a.txt", "sub/b.txt"), entries(zip));
        // DirectoryFilter admits only folders, and sub has no subfolders, so the archive ends up
        // empty.
        ZipUtils.zipDirectory(src.resolve("sub").toString(), new DirectoryFilter(), true, false, zip.toString());
        assertEquals(Arrays.asList(), entries(zip));

        // A single file is stored under its bare name, replacing the earlier archive.
        ZipUtils.zipFile(src.resolve("a.txt").toString(), zip.toString());
        assertEquals(Arrays.asList("a.txt"), entries(zip));
        assertThrows(FileNotFoundException.class, () -> ZipUtils.zipFile(dir + "/none", dir + "/x.zip"));
        // An empty source path is rejected with IllegalArgumentException, and a missing source
        // folder raises IOException.
        assertThrows(IllegalArgumentException.class, () -> ZipUtils.zipFile("", zip.toString()));
        assertThrows(IOException.class, () -> ZipUtils.zipDirectory(dir + "/none", new PatternFileNameFilter("txt"),
                true, true, zip.toString()));
        // A symbolic link to a missing target passes the accept-all filter but cannot be read, so
        // zipping fails.
        Files.createSymbolicLink(src.resolve("gone.txt"), dir.resolve("gone"));
        assertThrows(IOException.class, () -> ZipUtils.zipDirectory(src.toString(),
                (java.io.FileFilter) f -> true, true, true, zip.toString()));
    }

    @Test
    void unzipsWithAndWithoutOverwrite() throws Exception {
        Path zip = dir.resolve("all.zip");
        // The archive is made without the src prefix, so entries unpack directly under out.
        ZipUtils.zipDirectory(src.toString(), true, true, zip.toString());
        Path out = dir.resolve("out");
        ZipUtils.unzipDirectory(zip.toString(), out.toString(), false);
        assertEquals("B", Files.readString(out.resolve("sub/b.txt")));
        Files.writeString(out.resolve("a.txt"), "changed");
        // With overwrite false the changed a.txt is kept, and with true it is restored. A null
        // encoding name is also accepted.
        ZipUtils.unzipDirectory(zip.toString(), out.toString(), false);
        assertEquals("changed", Files.readString(out.resolve("a.txt")));
        ZipUtils.unzipDirectory(zip.toString(), out.toString(), true, "UTF-8");
        assertEquals("A", Files.readString(out.resolve("a.txt")));
        Files.writeString(out.resolve("a.txt"), "changed");
        ZipUtils.unzipDirectory(zip.toString(), out.toString(), false, null);
        assertEquals("changed", Files.readString(out.resolve("a.txt")));

        Path single = dir.resolve("single.zip");
        ZipUtils.zipFile(src.resolve("a.txt").toString(), single.toString());
        Path folder = Files.createDirectories(dir.resolve("folder"));
        // An existing folder as target receives the file under its entry name.
        ZipUtils.unzipFile(single.toString(), folder.toString(), false);
        assertEquals("A", Files.readString(folder.resolve("a.txt")));
        Path target = dir.resolve("deep/copy.txt");
        // A target that does not exist is taken as the file path itself, and the missing deep/
        // folder is created.
        ZipUtils.unzipFile(single.toString(), target.toString(), false);
        assertEquals("A", Files.readString(target));
        Files.writeString(target, "kept");
        ZipUtils.unzipFile(single.toString(), target.toString(), false);
        assertEquals("kept", Files.readString(target));
        ZipUtils.unzipFile(single.toString(), target.toString(), true);
        assertEquals("A", Files.readString(target));
        // An empty target path is rejected.
        assertThrows(IllegalArgumentException.class, () -> ZipUtils.unzipFile(single.toString(), "", true));
    }

    /**
     * Writes an archive in memory, with a directory entry and three files, then searches it with
     * ZipStreamUtils. Each lookup gets a fresh stream over the same bytes.
     */
    @Test
    void looksIntoZipStreams() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            // The directory entry has no data and is expected to be skipped by the listing and the
            // lookups.
            zos.putNextEntry(new ZipEntry("dir/"));
            for (String name : new String[] { "dir/one.txt", "two.txt", "three.txt" }) {
                // Each file gets its own name as both entry name and content, written into the
                // shared output stream.
                ZipUtils.zipFile(name, new ByteArrayInputStream(name.getBytes()), zos);
            }
        }
        byte[] zip = bos.toByteArray();
        InputStream in = new ByteArrayInputStream(zip);
        // A limit of 2 stops after two file entries. A limit of -1 or 0 both return all 3.
        assertEquals(Arrays.asList("dir/one.txt", "two.txt"), ZipStreamUtils.listZipEntries(in, "UTF-8", 2));
        assertEquals(3, ZipStreamUtils.listZipEntries(new ByteArrayInputStream(zip), "UTF-8", -1).size());
        assertEquals(3, ZipStreamUtils.listZipEntries(new ByteArrayInputStream(zip), "UTF-8", 0).size());
        assertEquals("two.txt", ZipStreamUtils.getZipEntry(new ByteArrayInputStream(zip), "UTF-8", "two.txt").getName());
        // Looking up the directory entry by name gives null.
        assertNull(ZipStreamUtils.getZipEntry(new ByteArrayInputStream(zip), "UTF-8", "dir/"));
        // The pair holds the entry and its data, which is the name written as content.
        Pair<ZipEntry, byte[]> pair = ZipStreamUtils.getZipEntryWithData(new ByteArrayInputStream(zip), "UTF-8",
                "three.txt");
        assertEquals("three.txt", pair.getKey().getName());
        assertEquals("three.txt", new String(pair.getValue()));
        assertNull(ZipStreamUtils.getZipEntryWithData(new ByteArrayInputStream(zip), "UTF-8", "none"));
    }
}
