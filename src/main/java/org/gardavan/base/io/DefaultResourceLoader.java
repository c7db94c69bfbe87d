/*
 * Turns a location string into a Resource. A classpath prefix is resolved through the class
 * loader, text that parses as a URL is used as a URL, and anything else becomes a file path. File
 * URLs from the first two routes become FileResource so that getFile works; all other URLs become
 * UrlResource. A classpath lookup that finds nothing still yields a UrlResource, whose methods
 * fail with FileNotFoundException when used.
 */
package org.gardavan.base.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.gardavan.lang.util.ClassLoaderUtils;

/**
 * Resolves "classpath:x" with the class loader, a URL with a scheme as that URL, and anything else
 * as a file-system path. getResource never returns null.
 */
public class DefaultResourceLoader implements ResourceLoader {
    public static final String CLASSPATH_PREFIX = "classpath:";

    /**
     * Optional; when null, the default from ClassLoaderUtils is looked up on each call.
     */
    private ClassLoader classLoader;

    public DefaultResourceLoader() {
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (classLoader != null) {
            return classLoader;
        }
        return ClassLoaderUtils.getDefaultClassLoader();
    }

    @Override
    public Resource getResource(String location) {
        URL url;
        if (location.startsWith(CLASSPATH_PREFIX)) {
            // ClassLoader.getResource takes names without a leading slash, so "classpath:/a.xml"
            // and "classpath:a.xml" resolve alike.
            String path = location.substring(CLASSPATH_PREFIX.length());
            url = getClassLoader().getResource(
                    path.startsWith("/") ? path.substring(1) : path);
        } else {
            try {
                // Text without a known scheme, such as "conf/app.xml" or "/etc/app.xml", throws
                // here and is treated as a file path.
                url = new URL(location);
            } catch (MalformedURLException e) {
                return new FileResource(new File(location));
            }
        }
        // A null url from a classpath miss skips this step and falls through.
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                // toURI or the File(URI) constructor rejects some file URLs, such as ones with a
                // host part; those are read through the URL instead.
                return new FileResource(new File(url.toURI()));
            } catch (Exception e) {
                // not a hierarchical file URL, read through the URL itself
            }
        }
        return new UrlResource(url, location);
    }

    protected static class FileResource implements Resource {
        private final File file;

        public FileResource(File file) {
            this.file = file;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return new FileInputStream(file);
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            // Creates the file, or truncates it if it exists.
            return new FileOutputStream(file);
        }

        @Override
        public File getFile() throws IOException {
            // Rejects missing files and directories with the same exception.
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getPath()
                        + " is not a file!");
            }
            return file;
        }

        @Override
        public long lastModified() throws IOException {
            // Going through getFile makes a missing file throw, instead of File.lastModified
            // returning 0.
            return getFile().lastModified();
        }
    }

    /**
     * url is null when a classpath resource was not found.
     */
    protected static class UrlResource implements Resource {
        private final URL url;

        private final String location;

        public UrlResource(URL url, String location) {
            this.url = url;
            this.location = location;
        }

        protected URLConnection openConnection() throws IOException {
            // A missing classpath resource is reported only here, when the resource is first used.
            if (url == null) {
                throw new FileNotFoundException(location + " doesn't exist!");
            }
            return url.openConnection();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return openConnection().getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            URLConnection connection = openConnection();
            // Must be set before the connection connects; protocols without output still throw on
            // getOutputStream.
            connection.setDoOutput(true);
            return connection.getOutputStream();
        }

        @Override
        public File getFile() throws IOException {
            // URL resources, such as entries inside a jar, have no File.
            throw new FileNotFoundException(location + " is not a file!");
        }

        @Override
        public long lastModified() throws IOException {
            // URLConnection gives 0 when no date is known.
            return openConnection().getLastModified();
        }
    }
}
