/*
 * Checks the fault's XML form: the children errorCode, message and localizedMessage in that order,
 * the characters <, > and & escaped, and the null message written as an empty element with
 * xsi:nil="true".
 */
package com.ibm.rsmws;

import static org.junit.Assert.assertEquals;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;

import java.io.StringWriter;

import javax.xml.namespace.QName;

import org.junit.Test;

/**
 * RSMFault_Ser writes one element whose three children come in a fixed order.
 */
public class RSMFault_SerTest {

	@Test
	public void writesTheThreeChildrenInOrderWithTheNullOneNil() throws Exception {
		StringWriter out = new StringWriter();
		QName name = new QName("RSMFault");
		new RSMFault_Ser(RSMFault.class, name, new TypeDesc()).serialize(name, null,
				new RSMFault("Code<1>", null, "a & b"), new SerializationContext(out, false));
		assertEquals("<RSMFault xmlns=\"\"><errorCode>Code&lt;1&gt;</errorCode>"
				+ "<message xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:nil=\"true\"></message>"
				+ "<localizedMessage>a &amp; b</localizedMessage></RSMFault>", out.toString());
	}
}
