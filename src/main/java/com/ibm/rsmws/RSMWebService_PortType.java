package com.ibm.rsmws;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The service's six operations. Each takes one JSON string and answers with one JSON string.
 */
public interface RSMWebService_PortType extends Remote {

	String query(String queryString) throws RemoteException, RSMFault;

	String insert(String insertString) throws RemoteException, RSMFault;

	String delete(String deleteString) throws RemoteException, RSMFault;

	String update(String updateString) throws RemoteException, RSMFault;

	String retrieveHistorical(String retrieveHistoricalString) throws RemoteException, RSMFault;

	String retrieveCurrentData(String retrieveCurrentDataString) throws RemoteException, RSMFault;
}
