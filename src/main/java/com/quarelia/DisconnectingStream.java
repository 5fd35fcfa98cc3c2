/*
 * Wraps a session's input stream so that closing it first closes the wrapped stream, then
 * disconnects the session's connection.
 */
package com.quarelia;

import com.quarelia.util.MarkableInputStream;

import java.io.IOException;
import java.io.InputStream;

class DisconnectingStream extends MarkableInputStream {

	final ModeSelector session;

	DisconnectingStream(ModeSelector session, InputStream delegate) {
		super(delegate);
		this.session = session;
	}

	@Override
	public void close() throws IOException {
		super.close();
		session.connection.disconnect();
	}

}
