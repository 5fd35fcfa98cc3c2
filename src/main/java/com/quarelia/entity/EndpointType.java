package com.quarelia.entity;

/**
 * The kind of an endpoint of the server: a call of the REST API, or a resource (page) that the server serves.
 */
public enum EndpointType {
	API,
	RESOURCE
}
