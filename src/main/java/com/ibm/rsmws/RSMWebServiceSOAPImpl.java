/*
 * Implements the SOAP service port by turning each operation's JSON request string into a call on
 * GenericServiceWorker and the worker's result back into a JSON string through
 * RSMWebServiceJsonParser. Every operation follows the same path: deserialize the request (except
 * query, which passes the raw string), call the worker, serialize the response, and log the start
 * and stop at fine level. Caught failures are printed and rethrown as RSMFault: a
 * GenericServiceFault keeps its own error code, while other caught exceptions use their class name
 * as the code. The class holds no state apart from the static logger.
 */
package com.ibm.rsmws;

import com.ibm.gs.util.dto.GenericServiceFault;
import com.ibm.gs.util.dto.QueryResponse;
import com.ibm.gs.util.parser.json.RSMWebServiceJsonParser;
import com.ibm.gs.workers.GenericServiceWorker;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.logging.Logger;

public class RSMWebServiceSOAPImpl implements RSMWebService_PortType {

	/**
	 * Shared by all operations; start and stop messages go out at fine level, and the per-handle
	 * lines in query go out at info level.
	 */
	private static final Logger logger = Logger.getLogger(RSMWebServiceSOAPImpl.class.getName());
	 
	@Override
	public String query(String queryString) throws RemoteException, RSMFault {

		logger.fine("Start processing : query()");
		
		// Initialised to null because it is only assigned inside the try block; on success it
		// always holds the serializer's output.
		String queryObjectsString = null;
		
		try {
			// Unlike the other operations, the query text goes straight to the worker without a
			// parser deserialize step.
			QueryResponse[] queryResponse = GenericServiceWorker.query(queryString);

			/*************************
			 * convert array to json *
			 *************************/
			queryObjectsString = RSMWebServiceJsonParser.objectsToJSONString(queryResponse);
			
			// Runs only after JSON conversion has succeeded, so no handles are logged when
			// conversion throws; a null array here would raise a NullPointerException that the
			// general handler below turns into an RSMFault with code "Exception".
			for (int i = 0; i < queryResponse.length; i++) {
				logger.info(
						"Handle " + i + " : " + queryResponse[i].getHandle());
			}

		} catch (GenericServiceFault e) {
			// Handled ahead of the general Exception handler so the worker's own error code
			// reaches the client instead of the generic "Exception" code.
			e.printStackTrace();
			throw new RSMFault(e.getErrorCode(), e.getMessage(), e.getLocalizedMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any other exception, including unchecked ones, is reported with the literal code
			// "Exception"; its message and localized message may be null.
			throw new RSMFault("Exception", ex.getMessage(), ex.getLocalizedMessage());
		}
		// Reached only on success, because every handler above ends by throwing.
		logger.fine("Stopped processing : query()");
		return queryObjectsString;
	}

	@Override
	public String insert(String insertString) throws RemoteException, RSMFault {

		logger.fine("Start processing : insert()");
		
		String upsertResponse = null;
		try {
			// Three steps in one expression: deserializeInsert parses the JSON, the worker
			// performs the insert, and the result is serialized; an exception from any step skips
			// the rest. Each caught type becomes an RSMFault whose code is the exception's simple
			// class name, for example "IOException".
			upsertResponse = RSMWebServiceJsonParser.objectsToJSONString(GenericServiceWorker.insert(RSMWebServiceJsonParser.deserializeInsert(insertString)));
		} catch (IOException e) {
			e.printStackTrace();
			throw new RSMFault("IOException", e.getMessage(), e.getLocalizedMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RSMFault("ClassNotFoundException", e.getMessage(), e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			// IllegalArgumentException is unchecked and is caught explicitly so it reaches the
			// client as an RSMFault. Other unchecked exceptions are not caught here and propagate
			// unchanged.
			e.printStackTrace();
			throw new RSMFault("IllegalArgumentException", e.getMessage(), e.getLocalizedMessage());
		} catch (IntrospectionException e) {
			e.printStackTrace();
			throw new RSMFault("IntrospectionException", e.getMessage(), e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalAccessException", e.getMessage(), e.getLocalizedMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new RSMFault("InvocationTargetException", e.getMessage(), e.getLocalizedMessage());
		} catch (GenericServiceFault e) {
			e.printStackTrace();
			throw new RSMFault(e.getErrorCode(), e.getMessage(), e.getLocalizedMessage());
		}
		logger.fine("Stopped processing : insert()");
		return upsertResponse;
	}

	@Override
	public String delete(String deleteString) throws RemoteException, RSMFault {

		logger.fine("Start processing : delete()");
		
		String deleteResponseObject = null;
		try {
			// Only the instance URI from the deserialized delete request is passed to the worker;
			// the rest of the request object is not used.
			deleteResponseObject = RSMWebServiceJsonParser.objectsToJSONString(GenericServiceWorker.delete(RSMWebServiceJsonParser.deserializeDelete(deleteString).getInstanceURI()));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalArgumentException", e.getMessage(), e.getLocalizedMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new RSMFault("IOException", e.getMessage(), e.getLocalizedMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RSMFault("ClassNotFoundException", e.getMessage(), e.getLocalizedMessage());
		} catch (IntrospectionException e) {
			e.printStackTrace();
			throw new RSMFault("IntrospectionException", e.getMessage(), e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalAccessException", e.getMessage(), e.getLocalizedMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new RSMFault("InvocationTargetException", e.getMessage(), e.getLocalizedMessage());
		} catch (GenericServiceFault e) {
			e.printStackTrace();
			throw new RSMFault(e.getErrorCode(), e.getMessage(), e.getLocalizedMessage());
		}
		logger.fine("Stopped processing : delete()");
		return deleteResponseObject;
	}

	@Override
	public String update(String updateString) throws RemoteException, RSMFault {

		logger.fine("Start processing : update()");
		
		String updateResponseObject = null;
		try {
			// Same deserialize, call and serialize chain as insert, using the update parser and
			// worker methods.
			updateResponseObject = RSMWebServiceJsonParser.objectsToJSONString(GenericServiceWorker.update(RSMWebServiceJsonParser.deserializeUpdate(updateString)));
		} catch (IOException e) {
			e.printStackTrace();
			throw new RSMFault("IOException", e.getMessage(), e.getLocalizedMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RSMFault("ClassNotFoundException", e.getMessage(), e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalArgumentException", e.getMessage(), e.getLocalizedMessage());
		} catch (IntrospectionException e) {
			e.printStackTrace();
			throw new RSMFault("IntrospectionException", e.getMessage(), e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalAccessException", e.getMessage(), e.getLocalizedMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new RSMFault("InvocationTargetException", e.getMessage(), e.getLocalizedMessage());
		} catch (GenericServiceFault e) {
			e.printStackTrace();
			throw new RSMFault(e.getErrorCode(), e.getMessage(), e.getLocalizedMessage());
		}
		logger.fine("Stopped processing : update()");
		return updateResponseObject;
	}

	@Override
	public String retrieveHistorical(String retrieveHistoricalString)
			throws RemoteException, RSMFault {

		logger.fine("Start processing : retrieveHistorical()");
		
		String retrieveHistoricalResponse = null;
		try {
			// The historical request is parsed, passed to retrieveHistoricalData, and the result
			// is serialized. Unlike query, insert, delete and update, this method has no
			// GenericServiceFault handler.
			retrieveHistoricalResponse = RSMWebServiceJsonParser.objectsToJSONString(GenericServiceWorker.retrieveHistoricalData(RSMWebServiceJsonParser.deserializeRetrieveHistorical(retrieveHistoricalString)));
		} catch (IOException e) {
			e.printStackTrace();
			throw new RSMFault("IOException", e.getMessage(), e.getLocalizedMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RSMFault("ClassNotFoundException", e.getMessage(), e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalArgumentException", e.getMessage(), e.getLocalizedMessage());
		} catch (IntrospectionException e) {
			e.printStackTrace();
			throw new RSMFault("IntrospectionException", e.getMessage(), e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalAccessException", e.getMessage(), e.getLocalizedMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new RSMFault("InvocationTargetException", e.getMessage(), e.getLocalizedMessage());
		}
		logger.fine("Stopped processing : retrieveHistorical()");
		return retrieveHistoricalResponse;
	}

	@Override
	public String retrieveCurrentData(String retrieveCurrentDataString)
			throws RemoteException, RSMFault {

		logger.fine("Start processing : retrieveCurrentData()");
		
		String retrieveCurrentDataResponse = null;
		try {
			// Same chain for current data. The handler list matches retrieveHistorical, with
			// IllegalArgumentException listed first.
			retrieveCurrentDataResponse = RSMWebServiceJsonParser.objectsToJSONString(GenericServiceWorker.retrieveCurrentData(RSMWebServiceJsonParser.deserializeRetrieveCurrentData(retrieveCurrentDataString)));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalArgumentException", e.getMessage(), e.getLocalizedMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new RSMFault("IOException", e.getMessage(), e.getLocalizedMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RSMFault("ClassNotFoundException", e.getMessage(), e.getLocalizedMessage());
		} catch (IntrospectionException e) {
			e.printStackTrace();
			throw new RSMFault("IntrospectionException", e.getMessage(), e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RSMFault("IllegalAccessException", e.getMessage(), e.getLocalizedMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new RSMFault("InvocationTargetException", e.getMessage(), e.getLocalizedMessage());
		}
		logger.fine("Stopped processing : retrieveCurrentData()");
		return retrieveCurrentDataResponse;
	}

	/**
	 * Builds the same RSMFault as the inline GenericServiceFault handlers do, copying the error
	 * code, the message and the localized message unchanged.
	 */
	protected RSMFault getFault(GenericServiceFault ex) {
		return new RSMFault(ex.getErrorCode(), ex.getMessage(), ex.getLocalizedMessage());
	}
}
