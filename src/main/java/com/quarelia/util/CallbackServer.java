package com.quarelia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.quarelia.util.res.CallbackUrl;

/**
 * A small web server on the loopback address that a sign-in page sends the user back to: a caller registers a path,
 * opens the page and waits for the browser's request to that path.
 */
public final class CallbackServer {

	private static CallbackServer instance;

	private ServerSocket socket;

	private CallbackServer() {
	}

	public static synchronized CallbackServer getInstance() {
		if (instance == null) {
			instance = new CallbackServer();
		}
		return instance;
	}

	private synchronized ServerSocket open() throws IOException {
		if (socket == null || socket.isClosed()) {
			socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		}
		return socket;
	}

	/** The address on this machine under which requests to the path arrive. */
	public CallbackUrl register(final String path) throws IOException {
		final ServerSocket server = open();
		return new CallbackUrl("http://" + server.getInetAddress().getHostAddress() + ':' + server.getLocalPort() + path);
	}

	/**
	 * Waits for the browser's request to the path and answers it with the prompt; returns the requested path with its
	 * query.
	 */
	public String awaitRequest(final String path, final String prompt) throws IOException, InterruptedException {
		final ServerSocket server = open();
		while (true) {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			try (Socket client = server.accept()) {
				final BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				final String line = in.readLine();
				final String[] parts = line == null ? new String[0] : line.split(" ");
				final boolean match = parts.length >= 2 && parts[1].startsWith(path);
				final byte[] body = (match && prompt != null ? prompt : "").getBytes(StandardCharsets.UTF_8);
				final OutputStream out = client.getOutputStream();
				out.write(((match ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found") + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
						+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(body);
				out.flush();
				if (match) {
					return parts[1];
				}
			}
		}
	}
}
