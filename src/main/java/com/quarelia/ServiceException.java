package com.quarelia;

/**
 * A failure of a provider of data (CachedProvider.getOrCreate): the {@link com.quarelia.util.ServiceException} under the
 * name that the providers use.
 */
public class ServiceException extends com.quarelia.util.ServiceException {

	private static final long serialVersionUID = 1L;

	/** The class's mark, unset from the start (ThreadService reads it as ActionContext.getMarker() is read). */
	private static String marker;

	public ServiceException(final String message) {
		super(message);
	}

	/** The exception itself where it is one already, else a provider failure caused by it. */
	public static ServiceException wrap(final Exception cause) {
		if (cause instanceof ServiceException)
			return (ServiceException) cause;
		final ServiceException wrapped = new ServiceException(String.valueOf(cause));
		wrapped.initCause(cause);
		return wrapped;
	}

	public static String getMarker() {
		return marker;
	}
}
