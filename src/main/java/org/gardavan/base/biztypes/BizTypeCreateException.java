/*
 * Exception that BaseTypeFactory raises when a value cannot be built from text; each constructor
 * passes its message and cause to DydkException unchanged.
 */
package org.gardavan.base.biztypes;

import org.gardavan.base.exceptions.DydkException;

/**
 * 业务类型创建异常
 * 
 * 
 */
public class BizTypeCreateException extends DydkException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 * @param cause
	 */
	public BizTypeCreateException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public BizTypeCreateException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public BizTypeCreateException(Throwable cause) {
		super(cause);
	}

}
