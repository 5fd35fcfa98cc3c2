package com.quarelia.util;

/**
 * What a documented endpoint of the server tells of itself: where it answers and what it is for.
 */
public interface EndpointInfo {

	/** Whether the request is for this endpoint. */
	boolean matches(HttpRequest2 request);

	/** The path under which the endpoint answers. */
	String getBasePath();

	/** A line on what the endpoint does, or null. */
	String getSummary();

	/** Further notes on the endpoint, or null. */
	String getNotes();

	/** The path of the endpoint as it is linked from the documentation. */
	String getRelativePath();
}
