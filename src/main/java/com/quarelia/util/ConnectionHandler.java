package com.quarelia.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers the HTTP request that arrives on one connection of the program's own server: reads the request from
 * {@link #in}, hands it to {@link #handleRequest(HttpRequest2)} and writes the response to {@link #out}. The
 * subclass opens the two streams, says where the connection runs between and closes it afterwards.
 */
abstract class ConnectionHandler implements Runnable {

	/** The longest request line or header line that is read. */
	private static final int MAX_LINE = 64 * 1024;

	protected InputStream in;

	protected OutputStream out;

	protected ConnectionHandler() {
	}

	/** The address of this machine that the connection arrived on. */
	protected abstract InetAddress getLocalAddress();

	/** The port of this machine that the connection arrived on. */
	protected abstract Integer getLocalPort();

	/** The address of the machine that sent the request. */
	protected abstract InetAddress getRemoteAddress();

	/** The limiter that the response to the next request is held to, at the configured rate; none (null) by default. */
	protected BandwidthLimiter nextRequest() {
		return null;
	}

	/** The response to the request; a failure carries the response that is sent instead. */
	public abstract HttpResponse2 handleRequest(HttpRequest2 request) throws HttpException;

	@Override
	public void run() {
		try {
			final HttpRequest2 request = readRequest();
			if (request == null) {
				return;
			}
			HttpResponse2 response;
			try {
				response = handleRequest(request);
			} catch (final HttpException e) {
				response = e.code;
			}
			if (response == null) {
				response = HttpResponse2.textWithStatus(HttpStatus2.CODE_404_NOT_FOUND, HttpStatus2.CODE_404_NOT_FOUND.reason);
			}
			writeResponse(request, response);
		} catch (final IOException e) {
			ErrorReporter2.report(e);
		}
	}

	/** Reads the request line, the headers and the body (of the length that the headers give); null at once at the end. */
	private HttpRequest2 readRequest() throws IOException {
		final String requestLine = readLine();
		if (requestLine == null || requestLine.isEmpty()) {
			return null;
		}
		final String[] parts = requestLine.split(" ");
		if (parts.length < 2) {
			throw new IOException(requestLine);
		}
		final String method = parts[0];
		String uri = parts[1];

		final Map<String, String> headers = new LinkedHashMap<String, String>();
		String line;
		while ((line = readLine()) != null && !line.isEmpty()) {
			final int colon = line.indexOf(':');
			if (colon <= 0) {
				continue;
			}
			final String name = line.substring(0, colon).trim();
			final String value = line.substring(colon + 1).trim();
			final String previous = headers.get(name);
			headers.put(name, previous == null ? value : previous + ", " + value);
		}

		byte[] body = null;
		final String length = header(headers, "Content-Length");
		if (length != null) {
			final int n = Integer.parseInt(length.trim());
			body = readFully(n);
		}

		// an absolute request target names the host itself
		String host = header(headers, "Host");
		final int scheme = uri.indexOf("://");
		if (scheme > 0 && uri.indexOf('/') > scheme) {
			final int pathStart = uri.indexOf('/', scheme + 3);
			if (host == null) {
				host = pathStart < 0 ? uri.substring(scheme + 3) : uri.substring(scheme + 3, pathStart);
			}
			uri = pathStart < 0 ? "/" : uri.substring(pathStart);
		}
		Integer port = getLocalPort();
		if (host != null) {
			final int colon = host.lastIndexOf(':');
			if (colon > 0 && host.indexOf(']', colon) < 0) {
				try {
					port = Integer.valueOf(host.substring(colon + 1));
				} catch (final NumberFormatException e) {
					// the port stays that of the connection
				}
				host = host.substring(0, colon);
			}
		}

		final String contentTypeHeader = header(headers, "Content-Type");
		String contentType = contentTypeHeader;
		String boundary = null;
		String charsetName = StandardCharsets.UTF_8.name();
		if (contentTypeHeader != null) {
			final String[] typeParts = contentTypeHeader.split(";");
			contentType = typeParts[0].trim();
			for (int i = 1; i < typeParts.length; i++) {
				final String part = typeParts[i].trim();
				if (part.regionMatches(true, 0, "boundary=", 0, 9)) {
					boundary = part.substring(9).replace("\"", "");
				} else if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					charsetName = part.substring(8).replace("\"", "");
				}
			}
		}

		return new HttpRequest2(host, false, port, "http", header(headers, "Connection"), method, contentType, uri, body,
				charsetName, header(headers, "User-Agent"), contentTypeHeader, null, boundary, headers, null, null);
	}

	/** Writes the status line, the headers and, but for a HEAD request, the body; the connection closes after it. */
	private void writeResponse(final HttpRequest2 request, final HttpResponse2 response) throws IOException {
		final StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(response.statusCode.code).append(' ').append(response.statusCode.reason).append("\r\n");
		for (final String name : response.getHeaderNames()) {
			for (final String value : response.getHeaderValues(name)) {
				head.append(name).append(": ").append(value).append("\r\n");
			}
		}
		final boolean withBody = !request.isHead() && response.body != null;
		byte[] bytes = null;
		if (withBody && response.hasByteBody()) {
			bytes = response.getBodyBytes();
			head.append("Content-Length: ").append(bytes.length).append("\r\n");
		} else if (!withBody) {
			head.append("Content-Length: 0\r\n");
		}
		head.append("Connection: close\r\n\r\n");
		out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
		if (bytes != null) {
			final BandwidthLimiter limiter = nextRequest();
			if (limiter != null) {
				try {
					limiter.throttle(getRemoteAddress(), bytes.length, TransferDirection.UPLOAD);
				} catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			out.write(bytes);
		} else if (withBody) {
			response.body.writeTo(out);
		}
		out.flush();
	}

	private static String header(final Map<String, String> headers, final String name) {
		for (final Map.Entry<String, String> e : headers.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		return null;
	}

	/** One line of the request without its line end, or null at the end of the stream. */
	private String readLine() throws IOException {
		final ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				line.write(c);
			}
			if (line.size() > MAX_LINE) {
				throw new IOException();
			}
		}
		if (c < 0 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private byte[] readFully(final int length) throws IOException {
		final byte[] body = new byte[length];
		int done = 0;
		while (done < length) {
			final int n = in.read(body, done, length - done);
			if (n < 0) {
				throw new java.io.EOFException();
			}
			done += n;
		}
		return body;
	}
}
