package com.quarelia.datamodel;

import com.quarelia.HttpError;
import com.quarelia.IntegrationContext;

public final class ExceptionHelper {

	private ExceptionHelper() {
		// no instances
	}

	/**
	 * Wraps the root HttpError of the given Throwable.
	 * If the given Throwable already contains a WrappedException, null is returned.
	 * If no HttpError is found in the cause chain, null is returned.
	 * Otherwise a WrappedException is created describing the HttpError, with the given Throwable as cause.
	 * 
	 * @param t			the Throwable to inspect
	 * @param context	the context used to describe the error
	 * @return the WrappedException, or null
	 */
	public static com.quarelia.util.WrappedException wrap(Throwable t, IntegrationContext<?> context) {
		if (findWrapped(t) != null)
			return null; // already wrapped
		HttpError he = findHttpError(t);
		if (he == null)
			return null; // no root HttpError
		return new com.quarelia.util.WrappedException(com.quarelia.HttpErrors.describe(he, context, false), t);
	}

	private static com.quarelia.util.WrappedException findWrapped(Throwable t) {
		while (t != null) {
			if (t instanceof com.quarelia.util.WrappedException)
				return (com.quarelia.util.WrappedException) t;
			if (t.getCause() == t) // self-referencing cause
				break;
			t = t.getCause();
		}
		return null;
	}

	static HttpError findHttpError(Throwable t) {
		while (t != null) {
			if (t instanceof HttpError)
				return (HttpError) t;
			if (t.getCause() == t) // self-referencing cause
				break;
			t = t.getCause();
		}
		return null;
	}

}
