package com.quarelia.datamodel;

import com.quarelia.util.AppException;
import com.quarelia.util.ContextException;

/**
 * The turning of the failures of a remote source's requests into the program's own: a request or a parser of its
 * responses hands on what it can't handle in the form its callers catch.
 */
interface WeakEntry {

	/** The failure as the program's unchecked one, the failure itself as its cause (an AppException is kept). */
	default AppException passThrough(final Throwable failure) {
		if (failure instanceof AppException) return (AppException) failure;
		final AppException e = new AppException(String.valueOf(failure.getMessage()));
		e.initCause(failure);
		return e;
	}

	/** The failure to read a response, as the exception that the readers of a source throw. */
	default ContextException toContextException(final Throwable failure) {
		if (failure instanceof ContextException) return (ContextException) failure;
		return new ContextException(String.valueOf(failure.getMessage()), failure);
	}
}
