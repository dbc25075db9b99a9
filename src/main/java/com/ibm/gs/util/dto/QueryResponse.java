package com.ibm.gs.util.dto;

/**
 * The handle, that is the URI, of an instance that a request matched or changed.
 */
public class QueryResponse {

	private String handle;

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}
}
