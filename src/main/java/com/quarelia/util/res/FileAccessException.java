package com.quarelia.util.res;

import java.io.IOException;
import java.io.InvalidClassException;

/**
 * Thrown where a file can't be opened, read or written, for instance because another program holds it.
 */
public class FileAccessException extends IOException {

	/** The path of the file. */
	public final String path;

	/** Whether trying again may succeed, as when the file is held by another program for a while. */
	public final boolean retryable;

	/** Whether the file is locked by another program. */
	public final boolean locked;

	public FileAccessException(final String message, final String path, final boolean retryable, final boolean locked) {
		super(message + ": " + path);
		this.path = path;
		this.retryable = retryable;
		this.locked = locked;
	}

	public FileAccessException(final Throwable cause, final String path, final boolean retryable, final boolean locked) {
		super(path + ": " + cause, cause);
		this.path = path;
		this.retryable = retryable;
		this.locked = locked;
	}

	public boolean isRetryable() {
		return retryable;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Answers whether the file was written by another version of the program, whose classes don't match.
	 */
	public boolean isVersionIssue() {
		return getCause() instanceof InvalidClassException;
	}

	/**
	 * Answers the message for the user.
	 */
	public String getUserMessage() {
		return getMessage();
	}
}
