/*
 * Static helpers that write files and directory trees into ZIP archives, extract archives to disk,
 * and gzip-serialize single objects. Each path-based method validates its arguments, opens the
 * file, wraps it (an Adler32-checked stream, then a ZIP stream) and delegates to an overload that
 * takes the open stream, closing it in finally; the stream overloads leave a ZipOutputStream open,
 * so a caller can add several items before closing it. Extraction has two parallel paths: Commons
 * Compress ZipArchiveInputStream, which takes a charset for entry names, and the JDK
 * ZipInputStream. Paths built from entry names are checked with isInside before anything is
 * written.
 */
package org.gardavan.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ziputils.
 */
public abstract class ZipUtils {

    private final static Logger logger = LoggerFactory
            .getLogger(ZipUtils.class);

    /**
     * Chunk size for every copy loop and also the size given to each Buffered stream wrapper.
     */
    public static final int BUFFER = 2048;

    public static void zipFile(String srcFile, String zipFile)
            throws IOException {
        Validate.notEmpty(srcFile, "srcFile is empty!");
        Validate.notEmpty(zipFile, "zipFile is empty!");
        ZipOutputStream zos = null;
        try {
            FileOutputStream dest = new FileOutputStream(zipFile);
            CheckedOutputStream checksum = new CheckedOutputStream(dest,
                    new Adler32());
            // Closing zos in finally writes the archive's central directory and closes dest
            // through the wrapper chain.
            zos = new ZipOutputStream(checksum);
            zipFile(srcFile, zos);
        } finally {
            if (zos != null) {
                zos.close();
            }
        }
    }

    public static void zipFile(String srcFile, ZipOutputStream zos)
            throws IOException {
        Validate.notEmpty(srcFile, "srcFile is empty!");
        Validate.notNull(zos, "zos is null!");
        File file = new File(srcFile);
        FileInputStream fis = new FileInputStream(file);
        try {
            // Only the last path element becomes the entry name, so "/tmp/a/report.txt" is stored
            // as "report.txt".
            zipFile(file.getName(), fis, zos);
        } finally {
            fis.close();
        }
    }

    public static void zipFile(String isName, InputStream is,
            ZipOutputStream zos) throws IOException {
        Validate.notEmpty(isName, "isName is empty!");
        Validate.notNull(is, "InputStream is null!");
        Validate.notNull(zos, "zos is null!");
        BufferedInputStream origin = null;
        byte data[] = new byte[BUFFER];
        try {
            origin = new BufferedInputStream(is, BUFFER);
            ZipEntry entry = new ZipEntry(isName);
            // putNextEntry closes any entry still open, and this method leaves the new one open;
            // the next putNextEntry or zos.close() completes it.
            zos.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                zos.write(data, 0, count);
            }
        } finally {
            if (origin != null) {
                // Closing origin also closes the caller's stream is, while zos stays open for
                // further entries.
                origin.close();
                origin = null;
            }
        }
    }

    /**
     * 按照name的自然顺序，将指定目录下的文件或子目录加入到指定zip文件中
     * 
     * @param srcDir
     *            指定的目录名
     * @param recursion
     *            是否递归处理子目录
     * @param flattern
     *            是否要使zip文件的项名成一维结构
     * @param zipFile
     *            目标zip文件名
     * @throws IOException
     */
    public static void zipDirectory(String srcDir, boolean recursion,
            boolean flattern, String zipFile) throws IOException {
        // The cast selects the FilenameFilter overload; a bare null would match both filter types
        // and not compile.
        zipDirectory(srcDir, (FilenameFilter) null, recursion, flattern,
                zipFile);
    }

    /**
     * 按照name的自然顺序，将指定目录下的文件或子目录加入到指定ZipOutputStream中
     * 
     * @param srcDir
     *            指定的目录名
     * @param recursion
     *            是否递归处理子目录
     * @param flattern
     *            是否要使zip文件的项名成一维结构
     * @param zos
     *            zip输出流
     * @throws IOException
     */
    public static void zipDirectory(String srcDir, boolean recursion,
            boolean flattern, ZipOutputStream zos) throws IOException {
        zipDirectory(srcDir, (FilenameFilter) null, recursion, flattern, zos);
    }

    /**
     * 按照name的自然顺序，将指定目录下的文件或子目录加入到指定zip文件中
     * 
     * @param srcDir
     *            指定的目录名
     * @param filter
     *            文件项过滤器
     * @param recursion
     *            是否递归处理子目录
     * @param flatten
     *            是否要使zip文件的项名成一维结构
     * @param zipFile
     *            目标zip文件名
     * @throws IOException
     */
    public static void zipDirectory(String srcDir, FileFilter filter,
            boolean recursion, boolean flatten, String zipFile)
            throws IOException {
        Validate.notEmpty(srcDir, "srcDir is empty!");
        Validate.notEmpty(zipFile, "zipFile is empty!");
        ZipOutputStream zos = null;
        try {
            FileOutputStream dest = new FileOutputStream(zipFile);
            CheckedOutputStream checksum = new CheckedOutputStream(dest,
                    new Adler32());
            zos = new ZipOutputStream(checksum);
            zipDirectory(srcDir, filter, recursion, flatten, zos);
        } finally {
            if (zos != null) {
                zos.close();
            }
        }
    }

    /**
     * 按照name的自然顺序，将指定目录下的文件或子目录加入到指定zip文件中
     * 
     * @param srcDir
     *            指定的目录名
     * @param filter
     *            文件项过滤器
     * @param recursion
     *            是否递归处理子目录
     * @param flatten
     *            是否要使zip文件的项名成一维结构
     * @param zipFile
     *            目标zip文件名
     * @throws IOException
     */
    public static void zipDirectory(String srcDir, FilenameFilter filter,
            boolean recursion, boolean flatten, String zipFile)
            throws IOException {
        Validate.notEmpty(srcDir, "srcDir is empty!");
        Validate.notEmpty(zipFile, "zipFile is empty!");
        ZipOutputStream zos = null;
        try {
            FileOutputStream dest = new FileOutputStream(zipFile);
            CheckedOutputStream checksum = new CheckedOutputStream(dest,
                    new Adler32());
            zos = new ZipOutputStream(checksum);
            zipDirectory(srcDir, filter, recursion, flatten, zos);
        } finally {
            if (zos != null) {
                zos.close();
            }
        }
    }

    /**
     * 按照name的自然顺序，将指定目录下的文件或子目录加入到指定ZipOutputStream中
     * 
     * @param srcDir
     *            指定的目录名
     * @param filter
     *            文件项过滤器
     * @param recursion
     *            是否递归处理子目录
     * @param flatten
     *            是否要使zip文件的项名成一维结构
     * @param zos
     *            zip输出流
     * @throws IOException
     */
    public static void zipDirectory(String srcDir, FileFilter filter,
            boolean recursion, boolean flatten, ZipOutputStream zos)
            throws IOException {
        Validate.notEmpty(srcDir, "srcDir is empty!");
        Validate.notNull(zos, "zos is null!");
        File dirFile = new File(srcDir);
        // Chooses the name prefix passed down. For srcDir "/data/in" holding a.txt and sub/b.txt:
        // recursion without flatten uses the canonical directory name, giving "in/a.txt" and
        // "in/sub/b.txt"; recursion with flatten passes "", giving "a.txt" and "sub/b.txt", so
        // only the top directory name is dropped; no recursion passes null, giving "a.txt" and
        // skipping sub entirely.
        if (recursion) {
            if (!flatten) {
                // The canonical file is used so a path like "." or one ending in ".." still yields
                // a real directory name.
                zipDirectory(dirFile, filter, dirFile.getCanonicalFile()
                        .getName(), zos);
            } else {
                zipDirectory(dirFile, filter, "", zos);
            }
        } else {
            zipDirectory(dirFile, filter, null, zos);
        }
    }

    /**
     * 按照name的自然顺序，将指定目录下的文件或子目录加入到指定ZipOutputStream中
     * 
     * @param srcDir
     *            指定的目录名
     * @param filter
     *            文件项过滤器
     * @param recursion
     *            是否递归处理子目录
     * @param flatten
     *            是否要使zip文件的项名成一维结构
     * @param zos
     *            zip输出流
     * @throws IOException
     */
    public static void zipDirectory(String srcDir, FilenameFilter filter,
            boolean recursion, boolean flatten, ZipOutputStream zos)
            throws IOException {
        Validate.notEmpty(srcDir, "srcDir is empty!");
        Validate.notNull(zos, "zos is null!");
        File dirFile = new File(srcDir);
        // Same prefix rules as the FileFilter overload above.
        if (recursion) {
            if (!flatten) {
                zipDirectory(dirFile, filter, dirFile.getCanonicalFile()
                        .getName(), zos);
            } else {
                zipDirectory(dirFile, filter, "", zos);
            }
        } else {
            zipDirectory(dirFile, filter, null, zos);
        }
    }

    /**
     * Recursive worker. dirName null means files of srcDir only, with sub-directories skipped; an
     * empty dirName means descend with names relative to srcDir; any other value is the prefix
     * joined with '/' for everything inside srcDir.
     */
    protected static void zipDirectory(File srcDir, FileFilter filter,
            String dirName, ZipOutputStream zos) throws IOException {
        BufferedInputStream origin = null;
        byte data[] = new byte[BUFFER];
        File[] files = null;
        // The filter is applied at every level and to sub-directories too, so a directory it
        // rejects is never visited; files come in whatever order listFiles returns.
        if (filter == null) {
            files = srcDir.listFiles();
        } else {
            files = srcDir.listFiles(filter);
        }
        String entryName = null;
        // listFiles gives null when srcDir is not a directory or cannot be read.
        if (files == null) {
            throw new IOException(srcDir.getPath() + " is not a readable directory!");
        }
        for (File f : files) {
            // Directories never get an entry of their own, so an empty directory leaves nothing in
            // the archive.
            if (f.isDirectory()) {
                if (dirName != null) {
                    if (dirName.length() > 0) {
                        entryName = dirName + '/' + f.getName();
                    } else {
                        entryName = f.getName();
                    }
                    // The sub-directory's entry name becomes its children's prefix, so "in" and
                    // "sub" lead to "in/sub/b.txt".
                    zipDirectory(f, filter, entryName, zos);
                }
                continue;
            }
            try {
                entryName = f.getName();
                if (dirName != null && dirName.length() > 0) {
                    entryName = dirName + '/' + f.getName();
                }
                FileInputStream fi = new FileInputStream(f);
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(entryName);
                zos.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    zos.write(data, 0, count);
                }
            } catch (IOException e) {
                // Logs the failing file's canonical path and the message at debug level, then
                // rethrows, so one unreadable file stops the whole walk.
                logger.debug(new StringBuilder(f.getCanonicalPath()).append(
                        "<--->").append(e.getMessage()).toString());
                throw e;
            } finally {
                if (origin != null) {
                    origin.close();
                    // Reset so that a later iteration failing before origin is reassigned does not
                    // close this stream a second time.
                    origin = null;
                }
            }
        }
    }

    /**
     * Same walk as the FileFilter version, except the filter sees bare names, each File is rebuilt
     * from srcDir's path and the name, and failures propagate without logging.
     */
    protected static void zipDirectory(File srcDir, FilenameFilter filter,
            String dirName, ZipOutputStream zos) throws IOException {
        BufferedInputStream origin = null;
        byte data[] = new byte[BUFFER];
        String[] files = null;
        if (filter == null) {
            files = srcDir.list();
        } else {
            files = srcDir.list(filter);
        }
        String entryName = null;
        if (files == null) {
            throw new IOException(srcDir.getPath() + " is not a readable directory!");
        }
        for (int i = 0; i < files.length; i++) {
            File f = new File(srcDir.getPath(), files[i]);
            if (f.isDirectory()) {
                if (dirName != null) {
                    if (dirName.length() > 0) {
                        entryName = dirName + '/' + f.getName();
                    } else {
                        entryName = f.getName();
                    }
                    zipDirectory(f, filter, entryName, zos);
                }
                continue;
            }
            try {
                entryName = f.getName();
                if (dirName != null && dirName.length() > 0) {
                    entryName = dirName + '/' + f.getName();
                }
                FileInputStream fi = new FileInputStream(f);
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(entryName);
                zos.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    zos.write(data, 0, count);
                }
            } finally {
                if (origin != null) {
                    origin.close();
                    origin = null;
                }
            }
        }
    }

    public static void unzipFile(String zipFile, String dstFile,
            boolean overwrite) throws IOException {
        // Only zipFile is checked here; the stream overload checks dstFile and extracts just the
        // first entry.
        Validate.notEmpty(zipFile, "zipFile is empty!");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipFile);
            unzipFile(fis, dstFile, overwrite);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Unzip zip文件中的所有项到指定的目录
     * 
     * @param zipFile
     *            Zip文件名
     * @param dstDirectory
     *            指定的目录名
     * @param overwrite
     *            目标相同名字的项已经存在，是否覆盖
     * @throws IOException
     */
    public static void unzipDirectory(String zipFile, String dstDirectory,
            boolean overwrite, String charSet) throws IOException {
        // A null charset falls back to the file.encoding system property for decoding entry names.
        if (charSet == null) {
            charSet = System.getProperty("file.encoding");
        }
        Validate.notEmpty(zipFile, "zipFile is empty!");
        Validate.notEmpty(dstDirectory, "dstDirectory is empty!");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipFile);
            unzipDirectory(fis, dstDirectory, overwrite, charSet);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    public static void unzipDirectory(InputStream is, String dstDirectory,
            boolean overwrite, String charSet) throws IOException {
        if (charSet == null) {
            charSet = System.getProperty("file.encoding");
        }
        Validate.notNull(is, "InputStream is empty!");
        Validate.notEmpty(dstDirectory, "dstDirectory is empty!");
        ZipArchiveInputStream zais = null;
        try {
            CheckedInputStream checksum = new CheckedInputStream(is,
                    new Adler32());
            // Closing zais in finally also closes the caller's stream is through the wrapper
            // chain.
            zais = new ZipArchiveInputStream(checksum, charSet);
            unzipDirectory(zais, dstDirectory, overwrite);
        } finally {
            if (zais != null) {
                zais.close();
            }
        }
    }

    /**
     * Unzip zais中的所有项到指定的目录。 目前暂不支持Entry的注释等信息
     * 
     * @param zais
     *            zip输入流
     * @param dstDirectory
     *            指定的目录名
     * @param overwrite
     *            目标相同名字的项已经存在，是否覆盖
     * @throws IOException
     */
    protected static void unzipDirectory(ZipArchiveInputStream zais,
            String dstDirectory, boolean overwrite) throws IOException {
        BufferedOutputStream dest = null;
        byte data[] = new byte[BUFFER];
        File dirFile = new File(dstDirectory);
        // The target directory is created if missing; isInside below compares each entry against
        // its canonical path.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        ZipArchiveEntry entry;
        while ((entry = zais.getNextZipEntry()) != null) {
            File f = new File(dstDirectory, entry.getName());
            // An entry that resolves outside dstDirectory is skipped silently and extraction goes
            // on with the next entry.
            if (!isInside(dirFile, f)) {
                continue;
            }
            // 如果是目录，新建同名的目录
            if (entry.isDirectory()) {
                // mkdirs on an existing directory changes nothing, so overwrite has no visible
                // effect for directory entries.
                if (!f.exists() || overwrite) {
                    f.mkdirs();
                }
                continue;
            }
            // 如果overwrite为false且文件已存在，则直接跳过
            FileOutputStream fos = null;
            try {
                // Parent directories are created first, even when the file is then skipped because
                // it exists; an entry such as "x/y/z.txt" with no directory entries before it
                // still gets x and x/y.
                File parent = f.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (f.exists() && !overwrite) {
                    // continue inside try still runs finally, where dest and fos are both null at
                    // this point.
                    continue;
                }
                fos = new FileOutputStream(f);
                dest = new BufferedOutputStream(fos, BUFFER);
                int count;
                // read returns -1 at the end of the current entry, not the archive, so each file
                // receives only its own bytes.
                while ((count = zais.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
            } finally {
                if (dest != null) {
                    dest.close();
                    // Reset so the next entry's finally does not close this stream again; closing
                    // dest already closes fos, so the following fos.close() has no further effect.
                    dest = null;
                }
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    /**
     * 将指定的zip文件zipIs中第一项解压到指定dstFile
     * 
     * @param zipIs
     * @param dstFile
     * @param overwrite
     * @throws IOException
     */
    public static void unzipFile(InputStream zipIs, String dstFile,
            boolean overwrite) throws IOException {
        Validate.notNull(zipIs, "zipIs is null!");
        Validate.notEmpty(dstFile, "dstFile is empty!");
        ZipInputStream zis = null;
        BufferedOutputStream dest = null;
        try {
            CheckedInputStream checksum = new CheckedInputStream(zipIs,
                    new Adler32());
            zis = new ZipInputStream(checksum);
            // Only the first entry is read; the rest of the archive is ignored.
            ZipEntry zipEntry = zis.getNextEntry();
            byte data[] = new byte[BUFFER];
            File file = new File(dstFile);
            // When dstFile names an existing directory, the entry is written inside it under the
            // entry's own name, and the method returns without writing if that path escapes the
            // directory; otherwise dstFile itself is the output file, whatever the entry is
            // called.
            if (file.isDirectory()) {
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(dstFile, zipEntry.getName());
                if (!isInside(new File(dstFile), file)) {
                    return;
                }
            }
            // 如果overwrite为false且文件已存在，则直接跳过
            if (file.exists() && !overwrite) {
                // Returns without reading any data when the target exists and overwrite is false.
                return;
            }
            File parent = file.getParentFile();
            // parent is null for a bare relative name such as "out.txt", hence the null check.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            dest = new BufferedOutputStream(fos, BUFFER);
            int count;
            while ((count = zis.read(data, 0, BUFFER)) != -1) {
                dest.write(data, 0, count);
            }
            dest.flush();
        } finally {
            if (dest != null) {
                dest.close();
            }
            if (zis != null) {
                // Closing zis also closes the caller's stream zipIs.
                zis.close();
            }
        }
    }

    public static void unzipDirectory(String zipFile, String dstDirectory,
            boolean overwrite) throws IOException {
        Validate.notEmpty(zipFile, "zipFile is empty!");
        Validate.notEmpty(dstDirectory, "dstDirectory is empty!");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipFile);
            unzipDirectory(fis, dstDirectory, overwrite);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    public static void unzipDirectory(InputStream is, String dstDirectory,
            boolean overwrite) throws IOException {
        Validate.notNull(is, "InputStream is empty!");
        Validate.notEmpty(dstDirectory, "dstDirectory is empty!");
        ZipInputStream zis = null;
        try {
            CheckedInputStream checksum = new CheckedInputStream(is,
                    new Adler32());
            // The JDK ZipInputStream gets no charset here, so entry names are decoded as UTF-8.
            zis = new ZipInputStream(checksum);
            unzipDirectory(zis, dstDirectory, overwrite);
        } finally {
            if (zis != null) {
                zis.close();
            }
        }
    }

    /**
     * Unzip zis中的所有项到指定的目录。 目前暂不支持Entry的注释等信息
     * 
     * @param zis
     *            zip输入流
     * @param dstDirectory
     *            指定的目录名
     * @param overwrite
     *            目标相同名字的项已经存在，是否覆盖
     * @throws IOException
     */
    protected static void unzipDirectory(ZipInputStream zis,
            String dstDirectory, boolean overwrite) throws IOException {
        // Same steps as the ZipArchiveInputStream version above, reading entries with getNextEntry
        // instead.
        BufferedOutputStream dest = null;
        byte data[] = new byte[BUFFER];
        File dirFile = new File(dstDirectory);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            File f = new File(dstDirectory, entry.getName());
            if (!isInside(dirFile, f)) {
                continue;
            }
            // 如果是目录，新建同名的目录
            if (entry.isDirectory()) {
                if (!f.exists() || overwrite) {
                    f.mkdirs();
                }
                continue;
            }
            // 如果overwrite为false且文件已存在，则直接跳过
            FileOutputStream fos = null;
            try {
                File parent = f.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (f.exists() && !overwrite) {
                    continue;
                }
                fos = new FileOutputStream(f);
                dest = new BufferedOutputStream(fos, BUFFER);
                int count;
                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
            } finally {
                if (dest != null) {
                    dest.close();
                    dest = null;
                }
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    // 判断f是否位于dir之内，防止条目名通过"../"等写到目标目录之外
    private static boolean isInside(File dir, File f) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links before the comparison.
        String dirPath = dir.getCanonicalPath();
        String filePath = f.getCanonicalPath();
        // The separator is added before the prefix test so "/out/data" does not accept
        // "/out/database/x"; the equality case lets an entry that resolves to the directory itself
        // through.
        return filePath.equals(dirPath)
                || filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath
                        : dirPath + File.separator);
    }

    /**
     * 将指定的一个Java Object压缩成字节数组
     * 
     * @param object
     * @return
     */
    public static byte[] zipObject(Serializable object) {
        byte data[] = null;
        try {
            // Chain: Java serialization feeds GZIP, which writes into an in-memory array.
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            GZIPOutputStream gzout = new GZIPOutputStream(o);
            ObjectOutputStream out = new ObjectOutputStream(gzout);
            out.writeObject(object);
            out.flush();
            // Closing the object stream closes gzout, which writes the GZIP trailer; toByteArray
            // must run after this or the bytes would lack the trailer. The later closes of gzout
            // and o have no further effect.
            out.close();
            gzout.close();
            data = o.toByteArray();
            o.close();
        } catch (IOException e) {
            // Any IOException, including NotSerializableException from a field inside the object,
            // is printed and null is returned.
            e.printStackTrace();
        }
        return data;

    }

    /**
     * 将指定的字节数组解压
     * 
     * @param data
     * @return
     */
    public static Serializable unzipObject(byte data[]) {
        Serializable object = null;
        try {
            // data must be non-null; a null array raises NullPointerException from
            // ByteArrayInputStream, which neither catch handles.
            ByteArrayInputStream i = new ByteArrayInputStream(data);
            GZIPInputStream gzin = new GZIPInputStream(i);
            ObjectInputStream in = new ObjectInputStream(gzin);
            // Reads back one object as written by zipObject; data that is not GZIP, is malformed,
            // or names a class not on the classpath makes the method print the error and return
            // null.
            object = (Serializable) in.readObject();
            i.close();
            gzin.close();
            in.close();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return object;
    }
}
