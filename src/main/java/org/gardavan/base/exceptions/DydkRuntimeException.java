/*
 * Unchecked counterpart of DydkException with the same optional code string and parameter array.
 * The cause-taking constructors without a code copy the code and params only from a
 * DydkRuntimeException cause. A DydkException cause passes on nothing, because the two classes do
 * not extend each other.
 */
package org.gardavan.base.exceptions;

public class DydkRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private String exceptionCode;

    private Object[] exceptionParams;

    public DydkRuntimeException(String message, Throwable cause) {
        super(message, cause);
        // The params array reference is shared with the cause, not copied.
        if (cause instanceof DydkRuntimeException) {
            this.exceptionCode = ((DydkRuntimeException) cause).exceptionCode;
            this.exceptionParams = ((DydkRuntimeException) cause).exceptionParams;
        }
    }

    public DydkRuntimeException(String message) {
        super(message);
    }

    public DydkRuntimeException(Throwable cause) {
        super(cause);
        if (cause instanceof DydkRuntimeException) {
            this.exceptionCode = ((DydkRuntimeException) cause).exceptionCode;
            this.exceptionParams = ((DydkRuntimeException) cause).exceptionParams;
        }
    }

    /**
     * No message is set here, so getMessage returns null.
     */
    public DydkRuntimeException(String exceptionCode, String[] exceptionParams) {
        this.exceptionCode = exceptionCode;
        this.exceptionParams = exceptionParams;
    }

    public DydkRuntimeException(String exceptionCode, String[] exceptionParams,
            Throwable cause) {
        super(cause);
        this.exceptionCode = exceptionCode;
        this.exceptionParams = exceptionParams;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public Object[] getExceptionParams() {
        return exceptionParams;
    }

    public void setExceptionParams(Object[] exceptionParams) {
        this.exceptionParams = exceptionParams;
    }
}
