package com.quarelia;

/**
 * Adapts a request before it is sent, to what the provider of the model expects.
 * Implemented by {@link RequestInterceptor}.
 */
public interface RequestConverter<T, U> {

	void handleRequest(T request) throws com.quarelia.util.ServiceException;
}
