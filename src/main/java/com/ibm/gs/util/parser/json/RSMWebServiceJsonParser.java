/*
 * Converts between JSON text and the dto beans by walking bean properties itself rather than
 * through Jackson's data binding. Each deserialize method parses the text with readTree and hands
 * the tree to toBean with its target type. objectsToJSONString builds a tree with toNode before
 * writing it. JSON member names are the java.beans property names, so getInstanceURI and
 * setInstanceURI pair with the member instanceURI. Query, insert and update requests must be
 * arrays; delete and both retrievals take one object.
 */
package com.ibm.gs.util.parser.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.gs.util.dto.Instance;
import com.ibm.gs.util.dto.Query;

import java.beans.Beans;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

/**
 * Turns the service's JSON requests into dto beans and its results into JSON. Jackson reads and
 * writes the JSON text; the beans are made and filled through java.beans.
 */
public class RSMWebServiceJsonParser {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String objectsToJSONString(Object objects) throws IOException,
			IntrospectionException, IllegalAccessException, InvocationTargetException {
		// A QueryResponse[] holding i1 and i2 becomes [{"handle":"i1"},{"handle":"i2"}].
		return MAPPER.writeValueAsString(toNode(objects));
	}

	public static Query[] deserializeQuery(String json) throws IOException,
			ClassNotFoundException, IntrospectionException, IllegalAccessException, InvocationTargetException {
		// Malformed text fails in readTree with an IOException; well-formed JSON of the wrong
		// shape, such as an object where an array is wanted, fails in toBean with
		// IllegalArgumentException.
		return (Query[]) toBean(MAPPER.readTree(json), Query[].class);
	}

	public static Instance[] deserializeInsert(String json) throws IOException,
			ClassNotFoundException, IntrospectionException, IllegalAccessException, InvocationTargetException {
		return (Instance[]) toBean(MAPPER.readTree(json), Instance[].class);
	}

	public static Instance deserializeDelete(String json) throws IOException,
			ClassNotFoundException, IntrospectionException, IllegalAccessException, InvocationTargetException {
		return (Instance) toBean(MAPPER.readTree(json), Instance.class);
	}

	public static Instance[] deserializeUpdate(String json) throws IOException,
			ClassNotFoundException, IntrospectionException, IllegalAccessException, InvocationTargetException {
		return (Instance[]) toBean(MAPPER.readTree(json), Instance[].class);
	}

	public static Query deserializeRetrieveHistorical(String json) throws IOException,
			ClassNotFoundException, IntrospectionException, IllegalAccessException, InvocationTargetException {
		return (Query) toBean(MAPPER.readTree(json), Query.class);
	}

	public static Query deserializeRetrieveCurrentData(String json) throws IOException,
			ClassNotFoundException, IntrospectionException, IllegalAccessException, InvocationTargetException {
		return (Query) toBean(MAPPER.readTree(json), Query.class);
	}

	private static JsonNode toNode(Object value) throws IntrospectionException,
			IllegalAccessException, InvocationTargetException {
		// Strings, numbers and nulls are leaves; a long getter returns a boxed Long, a Number, so
		// timestamps come out as JSON numbers.
		if (value == null || value instanceof String || value instanceof Number) {
			return MAPPER.valueToTree(value);
		}
		if (value.getClass().isArray()) {
			ArrayNode array = MAPPER.createArrayNode();
			for (int i = 0; i < Array.getLength(value); i++) {
				array.add(toNode(Array.get(value, i)));
			}
			return array;
		}
		ObjectNode object = MAPPER.createObjectNode();
		// Stopping at Object.class leaves out getClass; the descriptors come sorted by name, which
		// is why a Property prints as name, timestamp, value.
		for (PropertyDescriptor descriptor : Introspector.getBeanInfo(value.getClass(), Object.class)
				.getPropertyDescriptors()) {
			object.set(descriptor.getName(), toNode(descriptor.getReadMethod().invoke(value)));
		}
		return object;
	}

	/**
	 * Fills a bean of the given type from a JSON object, or an array of them from a JSON array. A
	 * member missing from the JSON leaves its property unset; an unknown member is passed over.
	 */
	private static Object toBean(JsonNode node, Class<?> type) throws IOException,
			ClassNotFoundException, IntrospectionException, IllegalAccessException, InvocationTargetException {
		if (type.isArray()) {
			if (!node.isArray()) {
				throw new IllegalArgumentException("A JSON array is wanted, not " + node);
			}
			// The Java array is sized from the JSON array, and each element is converted against
			// the component type, so Property[] recurses into Property.
			Object array = Array.newInstance(type.getComponentType(), node.size());
			for (int i = 0; i < node.size(); i++) {
				Array.set(array, i, toBean(node.get(i), type.getComponentType()));
			}
			return array;
		}
		if (type == String.class) {
			// Any non-null node gives its text, so the JSON number 40 becomes "40".
			return node.isNull() ? null : node.asText();
		}
		if (type == long.class) {
			// asLong converts numeric text too and gives 0 for what it cannot read, such as "abc"
			// or an object.
			return node.asLong();
		}
		// A JSON null given for a bean member also fails here.
		if (!node.isObject()) {
			throw new IllegalArgumentException("A JSON object is wanted, not " + node);
		}
		// Needs a public no-argument constructor, which the dto classes have by default.
		Object bean = Beans.instantiate(type.getClassLoader(), type.getName());
		for (PropertyDescriptor descriptor : Introspector.getBeanInfo(type, Object.class)
				.getPropertyDescriptors()) {
			JsonNode member = node.get(descriptor.getName());
			// An absent member leaves the field at its default, null or 0; the worker later treats
			// a 0 timestamp as unset.
			if (member != null) {
				descriptor.getWriteMethod().invoke(bean, toBean(member, descriptor.getPropertyType()));
			}
		}
		return bean;
	}
}
