package com.quarelia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.jcraft.jsch.JSchException;

/**
 * The upload channel of an {@link SshUrlConnection}: runs the SCP sink command for the connection's remote path.
 * SCP names the size of an entry before its data, so what is written to {@link #stream} is kept and sent as one
 * entry when the stream is closed.
 */
class OutputChannel extends Channel2 {

	/** The SCP command that receives one file at the given path. */
	private static final String SINK_COMMAND = "scp -t ";

	/** The file mode the uploaded entry is created with. */
	private static final String FILE_MODE = "C0644 ";

	/** The data of the entry: sent to the host when closed. */
	final OutputStream stream;

	OutputChannel(SshUrlConnection session) throws IOException, JSchException {
		super(session, SINK_COMMAND + session.getRemotePath());
		this.stream = new EntryStream();
	}

	@Override protected void connect() throws IOException, JSchException {
		super.connect();
		// the sink answers its start with a zero byte
		finishEntry();
	}

	/** Sends the header line of the entry, its data and the end of the data, each answered by the sink. */
	private void sendEntry(byte[] data, int size) throws IOException {
		final String path = connection.getRemotePath();
		final String name = path.substring(path.lastIndexOf('/') + 1);
		output.write((FILE_MODE + size + " " + name + "\n").getBytes(StandardCharsets.UTF_8));
		output.flush();
		finishEntry();
		output.write(data, 0, size);
		output.write(0);
		output.flush();
		finishEntry();
	}

	private final class EntryStream extends ByteArrayOutputStream {
		private boolean closed;

		@Override
		public void close() throws IOException {
			if (closed)
				return;
			closed = true;
			try {
				sendEntry(buf, count);
			} finally {
				release();
			}
		}
	}
}
