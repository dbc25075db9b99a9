package com.ibm.ws.webservices.engine.description;

/**
 * Stand-in for the application server's web services engine: a type's description, which
 * nothing here reads.
 */
public class TypeDesc {
}
