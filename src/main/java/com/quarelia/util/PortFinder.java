package com.quarelia.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Finds a free TCP port for a server of the program.
 */
public final class PortFinder {

	private PortFinder() {
	}

	/**
	 * The first port from {@code from} up to (not including) {@code to} that nothing answers on within the timeout and
	 * that a server can bind to on the address (null: all addresses).
	 *
	 * @throws IllegalStateException where no port of the range is free
	 */
	public static int find(final int from, final int to, final InetAddress address, final int timeout) {
		final InetAddress probe = address != null ? address : InetAddress.getLoopbackAddress();
		for (int port = from; port < to; port++) {
			if (answers(probe, port, timeout)) {
				continue;
			}
			try (ServerSocket socket = new ServerSocket()) {
				socket.setReuseAddress(false);
				socket.bind(address != null ? new InetSocketAddress(address, port) : new InetSocketAddress(port));
				return port;
			}
			catch (final IOException e) {
				// in use: try the next one
			}
		}
		throw new IllegalStateException("No free port from " + from + " to " + to);
	}

	private static boolean answers(final InetAddress address, final int port, final int timeout) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(address, port), timeout);
			return true;
		}
		catch (final IOException e) {
			return false;
		}
	}
}
