package com.ibm.ws.webservices.engine.utils;

import javax.xml.namespace.QName;

/**
 * Stand-in for the application server's web services engine: makes the QNames that serializers
 * use.
 */
public class QNameTable {

	public static QName createQName(String namespace, String localPart) {
		return new QName(namespace, localPart);
	}
}
