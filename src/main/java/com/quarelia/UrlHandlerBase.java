package com.quarelia;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import com.quarelia.util.Protocol;

/**
 * The stream handler of one protocol (ProxiedUrlHandler, ProxyStreamHandler): each connection is opened through
 * {@link #openConnection(URL, Proxy)}.
 */
public abstract class UrlHandlerBase extends URLStreamHandler {

	/** The protocol that this handler serves. */
	protected final Protocol protocol;

	protected UrlHandlerBase(final Protocol protocol) {
		this.protocol = protocol;
	}

	/** Opens the connection with no proxy given. */
	@Override
	protected URLConnection openConnection(final URL u) throws IOException {
		return openConnection(u, null);
	}

	@Override
	public abstract URLConnection openConnection(URL u, Proxy p) throws IOException;
}
