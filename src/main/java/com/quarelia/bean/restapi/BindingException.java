package com.quarelia.bean.restapi;

/**
 * A request body that could not be bound to the bean type that the endpoint takes ({@link RestApi#bind}); request
 * handlers answer it with a bad request.
 */
public class BindingException extends RestApiException {

	private static final long serialVersionUID = 1L;

	public BindingException(final RestApiException cause) {
		super(cause.getMessage(), (Throwable) cause);
	}
}
