/*
 * Accepts only paths that are directories, for File.listFiles(FileFilter) calls.
 */
package org.gardavan.util.io;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }

}
