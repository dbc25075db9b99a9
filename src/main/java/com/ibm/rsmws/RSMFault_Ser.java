package com.ibm.rsmws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Writes an RSMFault as one element holding three string children, errorCode, message and
 * localizedMessage, always in that order.
 */
public class RSMFault_Ser extends BeanSerializer {
    // qnames of sub-elements and their type
    private static final QName LOCALIZED_MESSAGE_QNAME = QNameTable.createQName(
            "", "localizedMessage");
    /**
     * The empty namespace leaves these child elements without a namespace, so they are written
     * unqualified.
     */
    private static final QName MESSAGE_QNAME = QNameTable.createQName("", "message");
    private static final QName STRING_TYPE_QNAME = QNameTable.createQName(
            "http://www.w3.org/2001/XMLSchema", "string");
    private static final QName ERROR_CODE_QNAME = QNameTable.createQName("", "errorCode");

    public RSMFault_Ser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    public void serialize(QName name, Attributes attributes, Object value,
            SerializationContext context) throws IOException {
        // Attributes must be settled before startElement opens the tag. The children are written
        // in between, and endElement closes this same element.
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    protected Attributes addAttributes(Attributes attributes, Object value,
            SerializationContext context) throws IOException {
        // No attributes of its own are added; the caller's set is passed through unchanged.
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context)
            throws IOException {
        // value must be an RSMFault; any other type fails here with a ClassCastException.
        RSMFault obj = (RSMFault) value;
        QName qName;
        QName elementType;
        String propertyValue;

        // errorCode
        qName = ERROR_CODE_QNAME;
        propertyValue = obj.getErrorCode();
        elementType = STRING_TYPE_QNAME;
        if ((propertyValue == null) || (context.shouldSendXSIType())) {
            // If the value to serialize is null, or if we have been told
            // to send the xsi type, it is necessary to use the
            // serializeChild method to manage serialization.
            serializeChild(qName, null, propertyValue, elementType, true, null, context);
        } else {
            // Otherwise, simply call the toString method on the propertyValue
            context.simpleElement(qName, null, propertyValue.toString());
        }

        // message
        qName = MESSAGE_QNAME;
        propertyValue = obj.getMessage();
        elementType = STRING_TYPE_QNAME;
        if ((propertyValue == null) || (context.shouldSendXSIType())) {
            // If the value to serialize is null, or if we have been told
            // to send the xsi type, it is necessary to use the
            // serializeChild method to manage serialization.
            serializeChild(qName, null, propertyValue, elementType, true, null, context);
        } else {
            // Otherwise, simply call the toString method on the propertyValue
            context.simpleElement(qName, null, propertyValue.toString());
        }

        // localizedMessage
        qName = LOCALIZED_MESSAGE_QNAME;
        propertyValue = obj.getLocalizedMessage();
        elementType = STRING_TYPE_QNAME;
        if ((propertyValue == null) || (context.shouldSendXSIType())) {
            // If the value to serialize is null, or if we have been told
            // to send the xsi type, it is necessary to use the
            // serializeChild method to manage serialization.
            serializeChild(qName, null, propertyValue, elementType, true, null, context);
        } else {
            // Otherwise, simply call the toString method on the propertyValue
            context.simpleElement(qName, null, propertyValue.toString());
        }
    }

}
