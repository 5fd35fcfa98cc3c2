/*
 * Handles FTP URLs with default port 21 and opens each connection as an FtpUrlConnection, with the
 * proxy null unless one is given.
 */
package com.quarelia;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class FtpStreamHandler extends URLStreamHandler {
	private static int[] defaultPorts;

	@Override
	protected int getDefaultPort() {
		return 21;
	}

	@Override
	protected boolean equals(URL u1, URL u2) {
		String a1 = u1.getUserInfo();
		String a2 = u2.getUserInfo();
		// URLs differing only in user info are unequal, and null user info matches only null.
		return super.equals(u1, u2) && ((a1 != null) ? a1.equals(a2) : a2 == null);
	}

	@Override
	protected URLConnection openConnection(URL u) throws IOException {
		return openConnection(u, null);
	}

	@Override
	protected URLConnection openConnection(URL u, Proxy p) throws IOException {
		return new FtpUrlConnection(u, p);
	}

	public static void setDefaultPorts(final int[] defaultPorts) {
		FtpStreamHandler.defaultPorts = defaultPorts;
	}

	public static int[] getDefaultPorts() {
		return FtpStreamHandler.defaultPorts;
	}
	
	static {
		// Fills the shared port table with four zeros unless one is already set.
		if (getDefaultPorts() == null) setDefaultPorts(new int[4]); 
}
}
