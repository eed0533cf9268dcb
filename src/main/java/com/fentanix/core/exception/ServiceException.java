/*
 * Unchecked, so callers needn't declare it; it carries only a message.
 */
package com.fentanix.core.exception;

public class ServiceException extends RuntimeException {

	public ServiceException(String message) {
		super(message);
	}
}
