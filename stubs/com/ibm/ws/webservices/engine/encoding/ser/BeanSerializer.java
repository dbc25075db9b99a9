package com.ibm.ws.webservices.engine.encoding.ser;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;

import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Stand-in for the application server's web services engine: writes a bean's child element, a
 * null one as xsi:nil when nillable.
 */
public class BeanSerializer {

	public BeanSerializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
	}

	public void serializeChild(QName name, Attributes attributes, Object value, QName xmlType,
			boolean nillable, Boolean sendType, SerializationContext context) throws IOException {
		// Unlike the engine's serializer, which picks a serializer by xmlType, this stub ignores
		// xmlType and sendType and writes any non-null value as its toString() text.
		if (value != null) {
			context.simpleElement(name, attributes, value.toString());
		} else if (nillable) {
			AttributesImpl nil = attributes == null ? new AttributesImpl() : new AttributesImpl(attributes);
			nil.addAttribute(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "nil", "xsi:nil", "CDATA", "true");
			context.startElement(name, nil);
			context.endElement();
		}
	}
}
