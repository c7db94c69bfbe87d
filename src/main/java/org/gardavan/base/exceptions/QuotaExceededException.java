/*
 * Named subtype of DydkRuntimeException that adds no state. Each constructor passes straight to
 * the matching parent constructor, so a DydkRuntimeException cause passes on its code and params
 * in the same way.
 */
package org.gardavan.base.exceptions;

public class QuotaExceededException extends DydkRuntimeException {

    public QuotaExceededException(String message, Throwable cause) {
        super(message, cause);
    }

    public QuotaExceededException(String message) {
        super(message);
    }

    public QuotaExceededException(Throwable cause) {
        super(cause);
    }

    public QuotaExceededException(String exceptionCode,
            String[] exceptionParams) {
        super(exceptionCode, exceptionParams);
    }

    public QuotaExceededException(String exceptionCode,
            String[] exceptionParams, Throwable cause) {
        super(exceptionCode, exceptionParams, cause);
    }
}
