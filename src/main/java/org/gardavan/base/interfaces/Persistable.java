/*
 * Contract for reading an object's state from a stream and writing it to one; both calls may throw
 * IOException.
 */
package org.gardavan.base.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Persistable {
    void load(InputStream inStream) throws IOException;

    void store(OutputStream outStream) throws IOException;
}
