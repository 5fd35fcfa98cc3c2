package com.quarelia;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A connection to a file on an FTP server, for the URLs that {@link FtpStreamHandler} opens. It logs in with the
 * user and password of the URL (anonymously where it names none), reads or writes the file in binary mode, and
 * closes the connection to the server when the stream is closed.
 */
class FtpUrlConnection extends URLConnection {

	private final Proxy proxy;
	private FTPClient client;

	FtpUrlConnection(URL url, Proxy proxy) {
		super(url);
		this.proxy = proxy;
	}

	@Override
	public void connect() throws IOException {
		if (connected) {
			return;
		}
		final FTPClient c = new FTPClient();
		if (proxy != null && proxy.type() == Proxy.Type.SOCKS) {
			c.setProxy(proxy);
		}
		if (getConnectTimeout() > 0) {
			c.setConnectTimeout(getConnectTimeout());
		}
		final int port = url.getPort() >= 0 ? url.getPort() : c.getDefaultPort();
		c.connect(url.getHost(), port);
		try {
			if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
				throw new IOException(c.getReplyString());
			}
			if (getReadTimeout() > 0) {
				c.setSoTimeout(getReadTimeout());
			}
			c.enterLocalPassiveMode();
			String user = "anonymous";
			String password = "";
			final String userInfo = url.getUserInfo();
			if (userInfo != null) {
				final int colon = userInfo.indexOf(':');
				user = decode(colon < 0 ? userInfo : userInfo.substring(0, colon));
				password = colon < 0 ? "" : decode(userInfo.substring(colon + 1));
			}
			if (!c.login(user, password)) {
				throw new IOException(c.getReplyString());
			}
			c.setFileType(FTP.BINARY_FILE_TYPE);
		} catch (IOException e) {
			c.disconnect();
			throw e;
		}
		client = c;
		connected = true;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		connect();
		final InputStream in = client.retrieveFileStream(getFilePath());
		if (in == null) {
			final String reply = client.getReplyString();
			disconnect();
			throw new IOException(reply);
		}
		return new FilterInputStream(in) {
			private boolean closed;

			@Override
			public void close() throws IOException {
				if (closed) {
					return;
				}
				closed = true;
				try {
					super.close();
					client.completePendingCommand();
				} finally {
					disconnect();
				}
			}
		};
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		connect();
		final OutputStream out = client.storeFileStream(getFilePath());
		if (out == null) {
			final String reply = client.getReplyString();
			disconnect();
			throw new IOException(reply);
		}
		return new FilterOutputStream(out) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}

			private boolean closed;

			@Override
			public void close() throws IOException {
				if (closed) {
					return;
				}
				closed = true;
				try {
					super.close();
					if (!client.completePendingCommand()) {
						throw new IOException(client.getReplyString());
					}
				} finally {
					disconnect();
				}
			}
		};
	}

	/** The path of the file on the server, as the URL names it. */
	private String getFilePath() throws UnsupportedEncodingException {
		final String path = url.getPath();
		return path == null || path.isEmpty() ? "/" : decode(path);
	}

	/** The text with its %-escapes decoded; a '+' stays as it is. */
	private static String decode(String text) throws UnsupportedEncodingException {
		return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
	}

	/** Logs out and closes the connection to the server. */
	private void disconnect() throws IOException {
		final FTPClient c = client;
		client = null;
		connected = false;
		if (c != null && c.isConnected()) {
			try {
				c.logout();
			} finally {
				c.disconnect();
			}
		}
	}
}
