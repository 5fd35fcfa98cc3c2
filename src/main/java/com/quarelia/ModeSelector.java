package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The connection that {@link ProxyStreamHandler} opens for a URL of its protocol: the same host, port and file
 * are reached over HTTPS through the given proxy by an inner connection, to which the work is handed on. Its
 * streams ({@link DisconnectingStream}, {@link DisconnectingStream2}) disconnect the inner connection when closed.
 */
public class ModeSelector extends java.net.URLConnection {

	final HttpURLConnection connection;

	public ModeSelector(URL url, Proxy proxy) throws IOException {
		super(url);
		final URL target = new URL("https", url.getHost(), url.getPort(), url.getFile());
		this.connection = (HttpURLConnection) (proxy == null ? target.openConnection() : target.openConnection(proxy));
	}

	@Override
	public void connect() throws IOException {
		if (connected) {
			return;
		}
		connection.setDoInput(getDoInput());
		connection.setDoOutput(getDoOutput());
		connection.setUseCaches(getUseCaches());
		connection.setAllowUserInteraction(getAllowUserInteraction());
		connection.setIfModifiedSince(getIfModifiedSince());
		connection.setConnectTimeout(getConnectTimeout());
		connection.setReadTimeout(getReadTimeout());
		for (final Map.Entry<String, List<String>> e : getRequestProperties().entrySet()) {
			for (final String value : e.getValue()) {
				connection.addRequestProperty(e.getKey(), value);
			}
		}
		connection.connect();
		connected = true;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		connect();
		return new DisconnectingStream(this, connection.getInputStream());
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		connect();
		return new DisconnectingStream2(this, connection.getOutputStream());
	}

	@Override
	public String getHeaderField(String name) {
		return connection.getHeaderField(name);
	}

	@Override
	public String getHeaderField(int n) {
		return connection.getHeaderField(n);
	}

	@Override
	public String getHeaderFieldKey(int n) {
		return connection.getHeaderFieldKey(n);
	}

	@Override
	public Map<String, List<String>> getHeaderFields() {
		return connection.getHeaderFields();
	}
}
