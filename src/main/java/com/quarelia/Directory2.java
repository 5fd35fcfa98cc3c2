package com.quarelia;

import java.io.IOException;
import java.util.Objects;

import com.quarelia.util.ContextException;

/**
 * Watches an input for changes while it is read: {@link #open()} takes its
 * current version (an etag, a checksum, a time stamp), and {@link #release()}
 * fails when the version has changed since.
 *
 * @param <T> the type of the version
 */
public abstract class Directory2<T> {

	private T openedValue;
	private boolean opened;

	/** Reads the current version of the input. */
	protected abstract T fetchValue() throws Exception;

	/** Names the input whose version this reads. */
	protected abstract String cacheKey() throws Exception;

	/** Takes the version of the input at the start of a read. */
	public void open() throws IOException {
		this.openedValue = fetch();
		this.opened = true;
	}

	/**
	 * Ends a read: fails with a {@link ContextException} when the input has
	 * changed since {@link #open()}.
	 */
	public void release() throws IOException {
		if (!this.opened) {
			return;
		}
		this.opened = false;
		T current = fetch();
		if (!Objects.equals(this.openedValue, current)) {
			throw new ContextException("The input changed while it was read", describe());
		}
	}

	private T fetch() throws IOException {
		try {
			return fetchValue();
		} catch (IOException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private String describe() throws IOException {
		try {
			return cacheKey();
		} catch (IOException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
