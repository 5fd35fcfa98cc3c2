package com.quarelia.dm._legacy;

import com.quarelia.util.ContextException;

/**
 * A failed check of the rows that a RowEditPanel commits (fields left over): thrown by its checkItems and told apart
 * in its handleError, which takes a {@link ContextException}. A second class beside com.quarelia.util.ValidationException,
 * which is no ContextException.
 */
public class ValidationException extends ContextException {

	public ValidationException(final String message) {
		super(message);
	}
}
