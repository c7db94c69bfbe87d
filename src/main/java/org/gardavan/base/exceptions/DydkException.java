/*
 * Checked exception that carries an optional code string and parameter array beside the usual
 * message and cause. The two cause-taking constructors without a code copy the code and params
 * from a DydkException cause, so they survive rewrapping. The code-and-params constructors set no
 * message of their own.
 */
package org.gardavan.base.exceptions;

public class DydkException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Null unless set by a constructor, copied from a DydkException cause, or set through the
     * setter.
     */
    private String exceptionCode;

    private Object[] exceptionParams;

    public DydkException(String message, Throwable cause) {
        super(message, cause);
        // Only a direct DydkException cause passes on its values; the params array reference is
        // shared with the cause, not copied.
        if (cause instanceof DydkException) {
            this.exceptionCode = ((DydkException) cause).exceptionCode;
            this.exceptionParams = ((DydkException) cause).exceptionParams;
        }
    }

    public DydkException(String message) {
        super(message);
    }

    public DydkException(Throwable cause) {
        super(cause);
        if (cause instanceof DydkException) {
            this.exceptionCode = ((DydkException) cause).exceptionCode;
            this.exceptionParams = ((DydkException) cause).exceptionParams;
        }
    }

    /**
     * Calls the no-argument super constructor, so getMessage returns null here.
     */
    public DydkException(String exceptionCode, String[] exceptionParams) {
        this.exceptionCode = exceptionCode;
        this.exceptionParams = exceptionParams;
    }

    public DydkException(String exceptionCode, String[] exceptionParams,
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
