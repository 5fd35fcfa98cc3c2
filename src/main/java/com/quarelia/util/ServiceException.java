package com.quarelia.util;

/**
 * Thrown where a service refuses or fails a request. It is unchecked: DataTableRef.load throws it
 * without declaring it. HttpStatusException and ResponseException are its kinds (SessionFactory.login lets a
 * ResponseException through as one). It is a {@link StatusException}: ResponseWriter answers a
 * ContextualException, a service failure, where it catches the status failures of a request.
 */
public class ServiceException extends StatusException {

	public ServiceException(final HttpResponse2 response) {
		super(response);
	}

	public ServiceException(final HttpStatus2 status, final String message) {
		super(status, message);
	}

	public ServiceException(final String message) {
		super(message);
	}

	public ServiceException(final String message, final Throwable cause) {
		super(message);
		if (cause != null)
			initCause(cause);
	}

	public ServiceException() {
		super();
	}

	/** The response with the message of the exception. */
	protected ServiceException(final HttpResponse2 response, final String message) {
		super(response, message);
	}

	/** The exception itself where it is one already, else a service failure caused by it. */
	public static ServiceException wrap(final Exception cause) {
		if (cause instanceof ServiceException)
			return (ServiceException) cause;
		final ServiceException wrapped = new ServiceException(String.valueOf(cause));
		wrapped.initCause(cause);
		return wrapped;
	}
}
