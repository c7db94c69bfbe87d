/*
 * Reads text lines through a large character buffer, where a newline inside an enclosure pair,
 * such as quotes around a CSV field, does not end the line. readLine fills buffer from the
 * underlying reader, scans from offset up to length, and keeps both fields between calls.
 * Characters already buffered are therefore not seen by the inherited read methods.
 */
package org.gardavan.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class BigInputStreamReader extends InputStreamReader {
    public static int DEFAULT_BUFFER_SIZE = 64 * 1024 * 1024;

    /**
     * 64 Mi chars, about 128 MiB of heap, allocated for each instance.
     */
    protected char[] buffer = new char[DEFAULT_BUFFER_SIZE];

    protected int offset = 0;

    protected int length = 0;

    protected char beginEnclosure = '\0';

    protected char endEnclosure = '\0';

    public BigInputStreamReader(InputStream in) {
        super(in);
    }

    public BigInputStreamReader(InputStream in, String charsetName)
            throws UnsupportedEncodingException {
        super(in, charsetName);
    }

    public BigInputStreamReader(InputStream in, Charset cs) {
        super(in, cs);
    }

    public BigInputStreamReader(InputStream in, CharsetDecoder dec) {
        super(in, dec);
    }

    public synchronized String readLine() throws IOException {
        // length 0 means nothing has been read yet.
        if (length == 0) {
            length = read(buffer, offset, DEFAULT_BUFFER_SIZE);
        }
        StringBuilder sbud = new StringBuilder();
        // flag counts open enclosures. When the begin and end characters are equal, such as both
        // set to the double quote, it toggles between 0 and 1, so a newline between a pair of
        // quotes stays in the line. A stray end character makes it negative, and newlines then
        // stay in the line until it returns to zero.
        int flag = 0;
        while (length > 0) {
            while (offset < length) {
                char ch = buffer[offset];
                if (ch == '\n' && flag == 0) {
                    offset++;
                    return sbud.toString();
                }

                if (ch == beginEnclosure) {
                    flag++;
                    if (beginEnclosure == endEnclosure) {
                        flag = flag % 2;
                    }
                } else if (ch == endEnclosure) {
                    flag--;
                }

                // Carriage returns are dropped everywhere, so CRLF input yields lines without
                // them.
                if (ch != '\r') {
                    sbud.append(ch);
                }
                offset++;
            }
            offset = 0;
            // At end of input read returns -1, which ends the loop, and a last line without a
            // newline is still returned. length stays -1, so later calls return null without
            // reading again.
            length = read(buffer, offset, DEFAULT_BUFFER_SIZE);
        }
        if (sbud.length() > 0) {
            return sbud.toString();
        }
        return null;
    }

    public char getBeginEnclosure() {
        return beginEnclosure;
    }

    public void setBeginEnclosure(char beginEnclosure) {
        this.beginEnclosure = beginEnclosure;
    }

    public char getEndEnclosure() {
        return endEnclosure;
    }

    public void setEndEnclosure(char endEnclosure) {
        this.endEnclosure = endEnclosure;
    }

}
