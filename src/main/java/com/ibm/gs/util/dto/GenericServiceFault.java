package com.ibm.gs.util.dto;

/**
 * A failure of GenericServiceWorker, named by its error code.
 */
public class GenericServiceFault extends Exception {

	private final String errorCode;

	public GenericServiceFault(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
