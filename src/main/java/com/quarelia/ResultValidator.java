package com.quarelia;

/**
 * Checks and adapts a response, as the caller of the model expects it.
 * Implemented by {@link RequestInterceptor}.
 */
public interface ResultValidator<T, U> extends RequestHandler {

	void handleResponse(U response) throws com.quarelia.util.ServiceException;
}
