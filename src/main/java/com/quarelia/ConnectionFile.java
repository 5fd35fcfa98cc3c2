package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.util.ResourceException;

/**
 * A resource file that is accessed on a server through a particular connection. The name is the file name of the path.
 */
public class ConnectionFile extends ResourceCopier {
	
	private final SshRemoteFileLocationOptions connection;
	private final String path;

	/**
	 * Public constructor.
	 * 
	 * @param connection to the server
	 * @param path on the server
	 */
	public ConnectionFile(final SshRemoteFileLocationOptions connection, final String path) {
		super();
		this.connection = connection;
		this.path = path;
	}
	
	@Override
	public boolean exists () throws IOException, ResourceException {
		try {	
			final BaseUrlConnection server = new SshFileOperations().openConnection2(connection, path);
			final Boolean b = server.checkExists();
			return (b != null && b);
		} catch (IOException e) {
			throw passThrough(e);
		}
	}

	@Override
	public DataSource2 openInput () throws IOException, ResourceException {
		try {
			return new UrlSource(connection, path);
		} catch (com.quarelia.util.ConfigException ex) {
			throw new IOException(ex.getMessage(), ex);
		}
	}
	
	@Override
	public String getName () {
		return com.quarelia.util.res.ResourceFileUtils.getFileName(path);
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void close () throws IOException {
		;
	}

	@Override
	public OutputStream openOutput () throws IOException {
		final BaseUrlConnection server = new SshFileOperations().openConnection2(connection, path);
		server.setDoOutput(true);
		return server.getOutputStream();
	}
	
	@SuppressWarnings("static-method")
	private static java.io.IOException passThrough (final java.io.IOException e) {
		return e;
	}
}
