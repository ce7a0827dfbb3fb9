package com.selrelin.common.exception;

/**
 * An API call failure. Codes: -1 any error, -2 unexpected HTTP status, -3 transport failure,
 * otherwise the server's error_code.
 */
public class ApiException extends Exception {
	public ApiException(int errorCode, Throwable cause) {
		super("Error " + errorCode, cause);
	}

	public ApiException(int errorCode, String message) {
		super(errorCode + ": " + message);
	}
}
