/*
 * Serves the operations from two static maps shared by every caller. Each public method is
 * synchronized on the class, so a change to both maps is seen whole. insert stores each instance
 * with an empty history, then hands the same array to update, which appends the given properties
 * to the histories. The retrieve methods read those histories through select. Parse and lookup
 * failures leave as GenericServiceFault with the code InvalidQuery, InvalidInstance or
 * InstanceNotFound.
 */
package com.ibm.gs.workers;

import com.ibm.gs.util.dto.GenericServiceFault;
import com.ibm.gs.util.dto.Instance;
import com.ibm.gs.util.dto.Property;
import com.ibm.gs.util.dto.Query;
import com.ibm.gs.util.dto.QueryResponse;
import com.ibm.gs.util.parser.json.RSMWebServiceJsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the instances in memory by URI and the history of their property values; the last value
 * recorded under a name is the current one.
 */
public class GenericServiceWorker {

	/**
	 * Insertion-ordered, so query answers in the order in which instances were first inserted;
	 * re-inserting a URI keeps its old position.
	 */
	private static final Map<String, Instance> instances = new LinkedHashMap<>();
	/**
	 * Has a key for a URI exactly while instances does, since insert and delete change both;
	 * update relies on this to recognise known URIs.
	 */
	private static final Map<String, List<Property>> histories = new HashMap<>();

	public static synchronized QueryResponse[] query(String queryString) throws GenericServiceFault {
		Query[] queries;
		try {
			queries = RSMWebServiceJsonParser.deserializeQuery(queryString);
		} catch (Exception e) {
			throw new GenericServiceFault("InvalidQuery", e.getMessage());
		}
		List<QueryResponse> responses = new ArrayList<>();
		for (Instance instance : instances.values()) {
			for (Query query : queries) {
				// A query without className matches nothing; break stops at the first matching
				// query, so an instance named by two queries answers once.
				if (instance.getClassName() != null && instance.getClassName().equals(query.getClassName())) {
					responses.add(handle(instance.getInstanceURI()));
					break;
				}
			}
		}
		return responses.toArray(new QueryResponse[0]);
	}

	public static synchronized QueryResponse[] insert(Instance[] newInstances) throws GenericServiceFault {
		for (Instance instance : newInstances) {
			if (instance.getInstanceURI() == null) {
				throw new GenericServiceFault("InvalidInstance", "An instance has no instanceURI");
			}
			instances.put(instance.getInstanceURI(), instance);
			histories.put(instance.getInstanceURI(), new ArrayList<>());
		}
		return update(newInstances);
	}

	public static synchronized QueryResponse[] update(Instance[] changes) throws GenericServiceFault {
		QueryResponse[] responses = new QueryResponse[changes.length];
		for (int i = 0; i < changes.length; i++) {
			String uri = changes[i].getInstanceURI();
			// Only histories is updated, never the stored Instance; changes before an unknown URI
			// are already recorded when the fault is thrown.
			if (!histories.containsKey(uri)) {
				throw new GenericServiceFault("InstanceNotFound", "No instance " + uri);
			}
			record(histories.get(uri), changes[i].getProperties());
			responses[i] = handle(uri);
		}
		return responses;
	}

	public static synchronized QueryResponse delete(String instanceURI) throws GenericServiceFault {
		if (instances.remove(instanceURI) == null) {
			throw new GenericServiceFault("InstanceNotFound", "No instance " + instanceURI);
		}
		histories.remove(instanceURI);
		return handle(instanceURI);
	}

	public static synchronized Property[] retrieveCurrentData(Query query) {
		Map<String, Property> current = new LinkedHashMap<>();
		for (Property property : select(query)) {
			// A later value under a name replaces the earlier one but keeps its first position, so
			// current means last recorded, not latest timestamp: cpu recorded as 40@1000, 90@3000,
			// then 75@500 answers 75@500.
			current.put(property.getName(), property);
		}
		return current.values().toArray(new Property[0]);
	}

	public static synchronized Property[] retrieveHistoricalData(Query query) {
		List<Property> found = new ArrayList<>();
		for (Property property : select(query)) {
			// Both bounds are inclusive; a query without times has both at 0, so it matches only
			// values stamped 0.
			if (query.getStartTime() <= property.getTimestamp() && property.getTimestamp() <= query.getEndTime()) {
				found.add(property);
			}
		}
		// List.sort is stable, so equal timestamps keep the order in which they were recorded.
		found.sort(Comparator.comparingLong(Property::getTimestamp));
		return found.toArray(new Property[0]);
	}

	private static List<Property> select(Query query) {
		List<Property> selected = new ArrayList<>();
		// An unknown or null URI selects nothing; a null propertyName selects every name.
		for (Property property : histories.getOrDefault(query.getInstanceURI(), Collections.emptyList())) {
			if (query.getPropertyName() == null || query.getPropertyName().equals(property.getName())) {
				selected.add(property);
			}
		}
		return selected;
	}

	private static void record(List<Property> history, Property[] properties) {
		if (properties == null) {
			return;
		}
		for (Property property : properties) {
			// A 0 timestamp, which is also what JSON without one gives, counts as unset and takes
			// the current time; the caller's Property objects are changed and kept, not copied.
			if (property.getTimestamp() == 0) {
				property.setTimestamp(System.currentTimeMillis());
			}
			history.add(property);
		}
	}

	private static QueryResponse handle(String instanceURI) {
		QueryResponse response = new QueryResponse();
		response.setHandle(instanceURI);
		return response;
	}
}
