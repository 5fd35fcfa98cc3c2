package com.quarelia.dm._legacy;

/**
 * The method of an HTTP request that the web service clients send.
 */
public enum HttpVerb {
	GET,
	POST,
	PUT,
	DELETE
}
