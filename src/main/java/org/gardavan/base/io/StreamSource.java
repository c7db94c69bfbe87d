/*
 * Contract for a source that supplies both an input stream and an output stream, either of which
 * may throw IOException.
 */
package org.gardavan.base.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamSource {
    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;
}
