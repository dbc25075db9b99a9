package com.ibm.ws.webservices.engine.encoding;

import java.io.IOException;
import java.io.Writer;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;

/**
 * Stand-in for the application server's web services engine: writes a message's XML through the
 * JDK's XMLStreamWriter.
 */
public class SerializationContext {

	private final XMLStreamWriter writer;
	/**
	 * The flag is only stored for shouldSendXSIType; unlike the engine's own context, this stub
	 * never writes xsi:type attributes itself.
	 */
	private final boolean sendXSIType;

	public SerializationContext(Writer out, boolean sendXSIType) throws XMLStreamException {
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, true);
		writer = factory.createXMLStreamWriter(out);
		this.sendXSIType = sendXSIType;
	}

	public void startElement(QName name, Attributes attributes) throws IOException {
		try {
			writer.writeStartElement(name.getPrefix(), name.getLocalPart(), name.getNamespaceURI());
			for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
				String qName = attributes.getQName(i);
				String prefix = qName.indexOf(':') < 0 ? "" : qName.substring(0, qName.indexOf(':'));
				writer.writeAttribute(prefix, attributes.getURI(i), attributes.getLocalName(i),
						attributes.getValue(i));
			}
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
	}

	public void endElement() throws IOException {
		try {
			writer.writeEndElement();
			writer.flush();
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
	}

	public void simpleElement(QName name, Attributes attributes, String value) throws IOException {
		startElement(name, attributes);
		try {
			writer.writeCharacters(value);
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
		endElement();
	}

	public boolean shouldSendXSIType() {
		return sendXSIType;
	}
}
