package com.ibm.rsmws;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The operations as the host calls them. The data lives for the whole run, so each test uses its
 * own names. JSON is written here with ' for ".
 */
public class RSMWebServiceSOAPImplTest {

	private final RSMWebService_PortType service = new RSMWebServiceSOAPImpl();

	private static String json(String text) {
		return text.replace('\'', '"');
	}

	private String insertTwo(String name) throws Exception {
		return service.insert(json("[{'instanceURI':'" + name + "1','className':'" + name + "','properties':[{'name':'cpu',"
				+ "'value':'40','timestamp':1000},{'name':'disk','value':'7','timestamp':1000}]},{'instanceURI':'"
				+ name + "2','className':'" + name + "'}]"));
	}

	@Test
	public void insertAnswersTheHandles() throws Exception {
		assertEquals(json("[{'handle':'i1'},{'handle':'i2'}]"), insertTwo("i"));
	}

	@Test
	public void queryFindsTheInstancesOfTheClassInInsertOrder() throws Exception {
		insertTwo("q");
		service.insert(json("[{'instanceURI':'q3','className':'other'}]"));
		assertEquals(json("[{'handle':'q1'},{'handle':'q2'}]"), service.query(json("[{'className':'q'}]")));
	}

	@Test
	public void updateReplacesTheCurrentValue() throws Exception {
		insertTwo("u");
		assertEquals(json("[{'handle':'u1'},{'handle':'u2'}]"), service.update(json("[{'instanceURI':'u1',"
				+ "'properties':[{'name':'cpu','value':'75','timestamp':2000}]},{'instanceURI':'u2'}]")));
		assertEquals(json("[{'name':'cpu','timestamp':2000,'value':'75'}]"),
				service.retrieveCurrentData(json("{'instanceURI':'u1','propertyName':'cpu'}")));
	}

	@Test
	public void retrieveCurrentDataGivesTheValuesOfTheInstance() throws Exception {
		insertTwo("c");
		assertEquals(json("[{'name':'cpu','timestamp':1000,'value':'40'},{'name':'disk','timestamp':1000,'value':'7'}]"),
				service.retrieveCurrentData(json("{'instanceURI':'c1'}")));
	}

	@Test
	public void retrieveHistoricalKeepsToTheRangeOldestFirst() throws Exception {
		insertTwo("h");
		service.update(json("[{'instanceURI':'h1','properties':[{'name':'cpu','value':'90','timestamp':3000},"
				+ "{'name':'cpu','value':'75','timestamp':2000}]}]"));
		assertEquals(json("[{'name':'cpu','timestamp':1000,'value':'40'},{'name':'cpu','timestamp':2000,'value':'75'}]"),
				service.retrieveHistorical(json("{'instanceURI':'h1','propertyName':'cpu','startTime':1000,'endTime':2500}")));
	}

	@Test
	public void deleteRemovesTheInstanceAndItsData() throws Exception {
		insertTwo("d");
		assertEquals(json("{'handle':'d1'}"), service.delete(json("{'instanceURI':'d1'}")));
		assertEquals(json("[{'handle':'d2'}]"), service.query(json("[{'className':'d'}]")));
		assertEquals("[]", service.retrieveCurrentData(json("{'instanceURI':'d1'}")));
	}

	@Test
	public void failuresLeaveAsFaultsWithTheirErrorCodes() throws Exception {
		assertEquals("InstanceNotFound", errorCode(() -> service.delete(json("{'instanceURI':'none'}"))));
		assertEquals("InstanceNotFound", errorCode(() -> service.update(json("[{'instanceURI':'none'}]"))));
		assertEquals("IOException", errorCode(() -> service.delete(json("{'instanceURI':"))));
		assertEquals("InvalidQuery", errorCode(() -> service.query(json("{'className':'q'}"))));
		assertEquals("InvalidInstance", errorCode(() -> service.insert(json("[{'className':'q'}]"))));
		assertEquals("IllegalArgumentException", errorCode(() -> service.insert(json("{'instanceURI':'x'}"))));
	}

	private static String errorCode(Callable<String> call) throws Exception {
		try {
			call.call();
		} catch (RSMFault fault) {
			return fault.getErrorCode();
		}
		throw new AssertionError("no fault");
	}
}
