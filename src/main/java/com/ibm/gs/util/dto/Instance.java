/*
 * Plain bean whose getter and setter pairs give java.beans three properties, instanceURI,
 * className and properties, which are also its JSON member names.
 */
package com.ibm.gs.util.dto;

/**
 * A managed resource: its URI, its class and its property values.
 */
public class Instance {

	private String instanceURI;
	private String className;
	/**
	 * Null when the JSON has no properties member.
	 */
	private Property[] properties;

	public String getInstanceURI() {
		return instanceURI;
	}

	public void setInstanceURI(String instanceURI) {
		this.instanceURI = instanceURI;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Property[] getProperties() {
		return properties;
	}

	public void setProperties(Property[] properties) {
		this.properties = properties;
	}
}
