/*
 * Strips the three-byte UTF-8 byte order mark from the start of files, one file at a time or for
 * each entry of a directory listing. removeBomFromFile copies everything after the mark into a
 * sibling temporary file and then moves it into the original's place. Files without the mark are
 * left untouched.
 */
package org.gardavan.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.Validate;

public final class BOMRemover {

    public static final byte[] BOM = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };

    public static final void removeBomFromDirectory(String filePath,
            String filePattern) {
        Validate.notEmpty(filePath, "filePath is empty!");
        File dir = new File(filePath);

        if (!dir.exists()) {
            return;
        }

        String[] fileNames;
        if (filePattern != null) {
            PatternFileNameFilter filter = new PatternFileNameFilter(
                    filePattern);
            fileNames = dir.list(filter);
        } else {
            fileNames = dir.list();
        }

        // list returns null when the path is not a directory or cannot be read, so a plain file
        // path ends here.
        if (fileNames == null) {
            return;
        }

        // Only the listed entries are processed, without descending into subdirectories; a failure
        // on one entry is printed and the loop goes on.
        for (int i = 0; i < fileNames.length; i++) {
            try {
                String fileName = String.format("%s/%s", dir.getCanonicalPath(),
                        fileNames[i]);
                removeBomFromFile(fileName);
            } catch (IOException e) {
                System.out.print(String.format(
                        "Remove bom of file '%s' failed!", fileNames[i]));
            }
        }
    }

    public static final void removeBomFromFile(String fileName)
            throws IOException {
        Validate.notEmpty(fileName, "fileName is empty!");
        File file = new File(fileName);

        if (!file.exists()) {
            return;
        }

        // For "a.txt" the copy goes to "a.txttmp"; it is created only once the first chunk proves
        // to start with the mark.
        String tempName = fileName + "tmp";
        FileInputStream fis = new FileInputStream(fileName);
        FileOutputStream fos = null;
        byte[] buffer = new byte[2000];
        boolean firstRead = true;
        int readLen = 0;
        while ((readLen = fis.read(buffer, 0, buffer.length)) != -1) {
            if (!firstRead) {
                fos.write(buffer, 0, readLen);
            } else {
                // Only the first chunk is checked. If it lacks the mark, the loop stops with fos
                // still null, so the file is neither copied nor replaced. A file shorter than
                // three bytes also fails here, because the unread tail of the new buffer is zero.
                // An empty file never enters the loop.
                if (!hasBOM(buffer)) {
                    break;
                }
                fos = new FileOutputStream(tempName);
                fos.write(buffer, BOM.length, readLen - BOM.length);
                firstRead = false;
            }
        }
        fis.close();
        // fos is non-null only when a mark was found, so only then is the original deleted and the
        // copy renamed onto its name.
        if (fos != null) {
            fos.close();
            file.delete();
            File tempFile = new File(tempName);
            tempFile.renameTo(file);
        }
    }

    /**
     * Compares the first BOM.length bytes, so data must hold at least three.
     */
    protected static boolean hasBOM(byte[] data) {
        for (int i = 0; i < BOM.length; i++) {
            if (data[i] != BOM[i]) {
                return false;
            }
        }
        return true;
    }
}
