/*
 * InputStream wrapper that forwards every read form to a delegate stream. Any Throwable thrown by
 * a read, including unchecked errors, is first passed to FileSystemClient.report and then rethrown
 * as the result of ErrorLogger.wrapError. Methods not overridden, such as skip and available, use
 * InputStream's defaults; skip reaches the delegate through read.
 */
package com.quarelia;

import com.quarelia.util.ErrorLogger;
import java.io.IOException;
import java.io.InputStream;

public class ConflictingFieldChoice extends InputStream {

	private final InputStream delegate;

	public ConflictingFieldChoice(InputStream val) {
		this.delegate = val;
	}

	@Override
	public int read() throws IOException {
		try {
			return delegate.read();
		} catch (Throwable e) {
			FileSystemClient.report(e);
			throw ErrorLogger.wrapError(e);
		}
	}

	@Override
	public int read(byte[] b) throws IOException {
		try {
			return delegate.read(b);
		} catch (Throwable e) {
			FileSystemClient.report(e);
			throw ErrorLogger.wrapError(e);
		}
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		try {
			return delegate.read(b, off, len);
		} catch (Throwable e) {
			FileSystemClient.report(e);
			throw ErrorLogger.wrapError(e);
		}
	}

	@Override
	public void close() throws IOException {
		// Unlike the reads, close forwards without reporting, so its failures propagate unchanged.
		delegate.close();
	}

}
