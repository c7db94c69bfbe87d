/*
 * Reports XML access failures as a DydkException; each constructor passes its message and cause
 * straight to the parent.
 */
package org.gardavan.util.xml;

import org.gardavan.base.exceptions.DydkException;

/**
 * XML访问异常
 */
public class XmlAccessException extends DydkException {

    private static final long serialVersionUID = 1L;

    public XmlAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public XmlAccessException(String message) {
        super(message);
    }

    public XmlAccessException(Throwable cause) {
        super(cause);
    }
}
