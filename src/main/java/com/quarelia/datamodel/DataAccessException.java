package com.quarelia.datamodel;

import com.quarelia.Logs;

/**
 * Thrown where the data that a block wrote can't be read back (EditorField's snapshot): logged, and the snapshot goes
 * on with what it has.
 */
public class DataAccessException extends RuntimeException {

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}

	/** Logs the failure as a warning. */
	public void log() {
		Logs.LOGGER.warn(getMessage(), this);
	}
}
