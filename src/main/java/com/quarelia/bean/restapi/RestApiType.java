package com.quarelia.bean.restapi;

/**
 * A type that a block handler publishes in the REST API (SourceNodeHandler.getRestApiTypes): its name in the API and
 * the bean class that it stands for.
 */
public interface RestApiType {

	/** The name of the type in the REST API. */
	String getName();

	/** The bean class that the type stands for. */
	Class<?> getType();
}
