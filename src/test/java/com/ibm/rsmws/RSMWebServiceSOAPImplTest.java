/*
 * Drives the six operations through the RSMWebService_PortType interface with JSON strings and
 * compares the JSON answers as exact text, so member order matters. Every test works under its own
 * prefix (i, q, u, c, h, d), so URIs and classes from other tests cannot match.
 */
package com.ibm.rsmws;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The operations as the host calls them. The data lives for the whole run, so each test uses its
 * own names.
 */
public class RSMWebServiceSOAPImplTest {

	private final RSMWebService_PortType service = new RSMWebServiceSOAPImpl();

	/**
	 * Inserts <name>1 with cpu 40 and disk 7, both stamped 1000, and <name>2 with no properties,
	 * both of class <name>; returns the insert's JSON answer.
	 */
	private String insertTwo(String name) throws Exception {
		return service.insert("[{\"instanceURI\":\"" + name + "1\",\"className\":\"" + name + "\",\"properties\":[{\"name\":\"cpu\","
				+ "\"value\":\"40\",\"timestamp\":1000},{\"name\":\"disk\",\"value\":\"7\",\"timestamp\":1000}]},{\"instanceURI\":\""
				+ name + "2\",\"className\":\"" + name + "\"}]");
	}

	@Test
	public void insertAnswersTheHandles() throws Exception {
		assertEquals("[{\"handle\":\"i1\"},{\"handle\":\"i2\"}]", insertTwo("i"));
	}

	@Test
	public void queryFindsTheInstancesOfTheClassInInsertOrder() throws Exception {
		insertTwo("q");
		// q3 has another class, so the query must leave it out.
		service.insert("[{\"instanceURI\":\"q3\",\"className\":\"other\"}]");
		assertEquals("[{\"handle\":\"q1\"},{\"handle\":\"q2\"}]", service.query("[{\"className\":\"q\"}]"));
	}

	@Test
	public void updateReplacesTheCurrentValue() throws Exception {
		insertTwo("u");
		// u2 has no properties yet still gets a handle; retrieveCurrentData for cpu then sees 75,
		// which was recorded after 40.
		assertEquals("[{\"handle\":\"u1\"},{\"handle\":\"u2\"}]", service.update("[{\"instanceURI\":\"u1\","
				+ "\"properties\":[{\"name\":\"cpu\",\"value\":\"75\",\"timestamp\":2000}]},{\"instanceURI\":\"u2\"}]"));
		assertEquals("[{\"name\":\"cpu\",\"timestamp\":2000,\"value\":\"75\"}]",
				service.retrieveCurrentData("{\"instanceURI\":\"u1\",\"propertyName\":\"cpu\"}"));
	}

	@Test
	public void retrieveCurrentDataGivesTheValuesOfTheInstance() throws Exception {
		insertTwo("c");
		assertEquals("[{\"name\":\"cpu\",\"timestamp\":1000,\"value\":\"40\"},{\"name\":\"disk\",\"timestamp\":1000,\"value\":\"7\"}]",
				service.retrieveCurrentData("{\"instanceURI\":\"c1\"}"));
	}

	@Test
	public void retrieveHistoricalKeepsToTheRangeOldestFirst() throws Exception {
		insertTwo("h");
		// The recorded order is 40@1000, 90@3000, 75@500; the range 0..2500 drops 3000, and the
		// answer sorts 500 before 1000.
		service.update("[{\"instanceURI\":\"h1\",\"properties\":[{\"name\":\"cpu\",\"value\":\"90\",\"timestamp\":3000},"
				+ "{\"name\":\"cpu\",\"value\":\"75\",\"timestamp\":500}]}]");
		assertEquals("[{\"name\":\"cpu\",\"timestamp\":500,\"value\":\"75\"},{\"name\":\"cpu\",\"timestamp\":1000,\"value\":\"40\"}]",
				service.retrieveHistorical("{\"instanceURI\":\"h1\",\"propertyName\":\"cpu\",\"startTime\":0,\"endTime\":2500}"));
	}

	@Test
	public void deleteRemovesTheInstanceAndItsData() throws Exception {
		insertTwo("d");
		// delete answers one object, not an array; afterwards d1 has no data and d2 is left alone.
		assertEquals("{\"handle\":\"d1\"}", service.delete("{\"instanceURI\":\"d1\"}"));
		assertEquals("[{\"handle\":\"d2\"}]", service.query("[{\"className\":\"d\"}]"));
		assertEquals("[]", service.retrieveCurrentData("{\"instanceURI\":\"d1\"}"));
	}

	@Test
	public void failuresLeaveAsFaultsWithTheirErrorCodes() throws Exception {
		assertEquals("InstanceNotFound", errorCode(() -> service.delete("{\"instanceURI\":\"none\"}")));
		assertEquals("InstanceNotFound", errorCode(() -> service.update("[{\"instanceURI\":\"none\"}]")));
		// Here the expected code is the simple name of the exception: truncated JSON gives
		// IOException, and an object where insert wants an array gives IllegalArgumentException.
		assertEquals("IOException", errorCode(() -> service.delete("{\"instanceURI\":")));
		// query also wants an array, but its parse failures come back as InvalidQuery.
		assertEquals("InvalidQuery", errorCode(() -> service.query("{\"className\":\"q\"}")));
		assertEquals("InvalidInstance", errorCode(() -> service.insert("[{\"className\":\"q\"}]")));
		assertEquals("IllegalArgumentException", errorCode(() -> service.insert("{\"instanceURI\":\"x\"}")));
	}

	/**
	 * Returns the fault's code; any other exception passes through, and a call that returns
	 * normally fails the test.
	 */
	private static String errorCode(Callable<String> call) throws Exception {
		try {
			call.call();
		} catch (RSMFault fault) {
			return fault.getErrorCode();
		}
		throw new AssertionError("no fault");
	}
}
