package org.gardavan.base.io;

import java.io.File;
import java.io.IOException;

/**
 * A located source; a missing target shows up as an IOException from these methods.
 */
public interface Resource extends StreamSource {
    /**
     * The implementations here throw FileNotFoundException when no plain file backs the resource.
     */
    File getFile() throws IOException;

    long lastModified() throws IOException;
}
