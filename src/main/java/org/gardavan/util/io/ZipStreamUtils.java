/*
 * Static helpers that scan a ZIP archive forward as a stream using Commons Compress. Each public
 * method wraps the caller's stream in an Adler32-checked stream and a ZipArchiveInputStream that
 * decodes entry names with the given charset, passes it to a protected overload that walks entries
 * with getNextZipEntry, and closes the wrapper in finally, which also closes the caller's stream.
 * Directory entries are skipped by every search.
 */
package org.gardavan.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.gardavan.base.lang.Pair;

/**
 * Zip辅助类
 */
public abstract class ZipStreamUtils {
    protected static final int BUFFER_SIZE = 16384;

    /**
     * 列出指定Zip流前count行条目（不包括目录）
     * 
     * @param inputStream
     * @param count
     *            指定前几项
     * @return
     * @throws IOException
     */
    public static List<String> listZipEntries(InputStream inputStream,
            String charset, int count) throws IOException {
        ZipArchiveInputStream zais = null;
        try {
            CheckedInputStream checksum = new CheckedInputStream(inputStream,
                    new Adler32());
            // The two flags turn off Unicode extra fields for names and allow stored entries that
            // use a data descriptor.
            zais = new ZipArchiveInputStream(checksum, charset, false, true);
            return listZipEntries(zais, count);
        } finally {
            if (zais != null) {
                zais.close();
            }
        }
    }

    protected static List<String> listZipEntries(ZipArchiveInputStream zais,
            int count) throws IOException {
        List<String> zipEntries = new LinkedList<String>();
        ZipArchiveEntry entry;
        while ((entry = zais.getNextZipEntry()) != null) {
            if (!entry.isDirectory()) {
                zipEntries.add(entry.getName());
                // A count of zero or less never reaches the break, so all file entries are listed;
                // with count 2 the loop stops right after the second file name, and directories
                // passed on the way are not counted.
                if (count > 0) {
                    count--;
                    if (count == 0) {
                        break;
                    }
                }
            }
        }
        return zipEntries;
    }

    /**
     * 在指定InputStream表示的Zip文件中寻找指定的项
     * 
     * @param inputStream
     * @param entryName
     * @return
     * @throws IOException
     */
    public static ZipEntry getZipEntry(InputStream inputStream,
            String charset, String entryName) throws IOException {
        ZipArchiveInputStream zais = null;
        try {
            CheckedInputStream checksum = new CheckedInputStream(inputStream,
                    new Adler32());
            // The two-argument constructor leaves both extra flags at the library defaults, unlike
            // the other two public methods.
            zais = new ZipArchiveInputStream(checksum, charset);
            return getZipEntry(zais, entryName);
        } finally {
            if (zais != null) {
                zais.close();
            }
        }
    }

    protected static ZipEntry getZipEntry(ZipArchiveInputStream zais,
            String entryName) throws IOException {
        ZipArchiveEntry entry;
        while ((entry = zais.getNextZipEntry()) != null) {
            // Returns at the first matching file entry, so the rest of the archive is not read;
            // the name must match exactly, including any path prefix inside the archive.
            if (!entry.isDirectory() && entry.getName().equals(entryName)) {
                return entry;
            }
        }
        // Reached only when no file entry has that name.
        return null;
    }

    /**
     * 在指定InputStream表示的Zip文件中寻找指定的项，并将该entry的内容读入到
     * byte[]中
     * 
     * @param inputStream
     * @param entryName
     * @return
     * @throws IOException
     */
    public static Pair<ZipEntry, byte[]> getZipEntryWithData(
            InputStream inputStream, String charset, String entryName)
            throws IOException {
        ZipArchiveInputStream zais = null;
        try {
            CheckedInputStream checksum = new CheckedInputStream(inputStream,
                    new Adler32());
            zais = new ZipArchiveInputStream(checksum, charset, false, true);
            return getZipEntryWithData(zais, entryName);
        } finally {
            if (zais != null) {
                zais.close();
            }
        }
    }

    protected static Pair<ZipEntry, byte[]> getZipEntryWithData(
            ZipArchiveInputStream zais, String entryName) throws IOException {
        Pair<ZipEntry, byte[]> zipEntryPair = null;
        ZipArchiveEntry entry;
        // The loop keeps going after a match, so when several entries share the name the pair from
        // the last one is returned.
        while ((entry = zais.getNextZipEntry()) != null) {
            if (!entry.isDirectory() && entry.getName().equals(entryName)) {
                zipEntryPair = new Pair<ZipEntry, byte[]>(entry);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int count = 0;
                byte[] buf = new byte[BUFFER_SIZE];
                // read returns -1 at the end of the current entry, not the archive, so this copies
                // only the matched entry's uncompressed bytes.
                while ((count = zais.read(buf, 0, BUFFER_SIZE)) != -1) {
                    baos.write(buf, 0, count);
                }
                zipEntryPair.setValue(baos.toByteArray());
            }
        }
        // Still null when nothing matched.
        return zipEntryPair;
    }

}
