package com.ibm.rsmws;

/**
 * The service's fault: an error code with a message and a localized message, each kept as given.
 */
public class RSMFault extends Exception {

	private final String errorCode;
	private final String localizedMessage;

	public RSMFault(String errorCode, String message, String localizedMessage) {
		super(message);
		this.errorCode = errorCode;
		this.localizedMessage = localizedMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public String getLocalizedMessage() {
		return localizedMessage;
	}
}
