package com.quarelia.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An embedded HTTP server of the program (see {@link ServerEndpoints}): it listens on the port of its filter
 * ({@code maxCount}), on the loopback address where the filter is enabled, else on all addresses, and answers each
 * request through the server's API endpoints ({@link ResponseResolver}, {@link EndpointRegistry}). The filter's
 * pattern is the path it serves under (none: all paths), its limit the number of requests answered at once (-1: no
 * limit). {@link #update()} brings it up again once it has been stopped; {@link ServerHook} stops it on shutdown.
 */
public class QueryResult2 {

	private static final int CONNECT_TIMEOUT = 1000;

	/** The address that clients reach the server under: http://host:port/path. */
	public final String endpoint;

	private final InetAddress address;

	private final int port;

	private final String contextPath;

	private final int limit;

	private HttpServer server;

	private ExecutorService executor;

	QueryResult2(final PatternFilter filter) {
		this.address = filter.enabled ? InetAddress.getLoopbackAddress() : null;
		this.port = filter.maxCount;
		final String pattern = filter.getNonBlankValue();
		this.contextPath = pattern == null ? "/" : pattern.startsWith("/") ? pattern : "/" + pattern;
		this.limit = filter.limit;
		this.endpoint = "http://" + (address != null ? address.getHostAddress() : InetAddress.getLoopbackAddress().getHostAddress())
				+ ":" + port + contextPath;
		try {
			start();
		}
		catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts the server again where it has been stopped. */
	public void update() throws Exception {
		start();
	}

	private synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		final HttpServer created = HttpServer.create(address != null ? new InetSocketAddress(address, port) : new InetSocketAddress(port), 0);
		created.createContext(contextPath, this::handle);
		executor = limit > 0 ? Executors.newFixedThreadPool(limit) : Executors.newCachedThreadPool();
		created.setExecutor(executor);
		created.start();
		server = created;
	}

	/** Stops the server: requests in progress get a second to finish. */
	public synchronized void stop() {
		if (server != null) {
			server.stop(1);
			executor.shutdown();
			server = null;
		}
	}

	public int getPort() {
		return port;
	}

	/** The connection to this server, as its clients reach it. */
	public Connection getConnection() {
		return new Connection();
	}

	private void handle(final HttpExchange exchange) throws IOException {
		try {
			final HttpRequest2 request = readRequest(exchange);
			final ServerContext server = ServerContext.current();
			HttpResponse2 response;
			if (server == null) {
				response = HttpResponse2.textWithStatus(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, HttpStatus2.CODE_503_SERVICE_UNAVAILABLE.reason);
			}
			else {
				final ProjectSettings project = server.getProject();
				final ApiContext apiContext = new ApiContext(new DefaultErrorHandler(project.getLogger()), project);
				try {
					response = new ResponseResolver(server, apiContext, SecurityContext.anonymous()).load(request);
				}
				catch (final ApiException2 e) {
					response = e.failure;
				}
			}
			writeResponse(exchange, request, response);
		}
		finally {
			exchange.close();
		}
	}

	private HttpRequest2 readRequest(final HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		if (!"/".equals(contextPath) && path.startsWith(contextPath)) {
			path = path.substring(contextPath.length());
		}
		if (path.isEmpty()) {
			path = "/";
		}
		final String query = exchange.getRequestURI().getRawQuery();
		final String uri = query == null ? path : path + "?" + query;

		final String contentTypeHeader = exchange.getRequestHeaders().getFirst("Content-Type");
		String contentType = contentTypeHeader;
		String boundary = null;
		if (contentTypeHeader != null) {
			final String[] parts = contentTypeHeader.split(";");
			contentType = parts[0].trim();
			for (int i = 1; i < parts.length; i++) {
				final String part = parts[i].trim();
				if (part.regionMatches(true, 0, "boundary=", 0, 9)) {
					boundary = part.substring(9).replace("\"", "");
				}
			}
		}
		final Map<String, String> headers = new LinkedHashMap<>();
		for (final Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			headers.put(header.getKey(), String.join(", ", header.getValue()));
		}
		final byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			final byte[] bytes = in.readAllBytes();
			body = bytes.length == 0 ? null : bytes;
		}
		final InetSocketAddress local = exchange.getLocalAddress();
		return new HttpRequest2(local.getHostString(), false, local.getPort(), "http", exchange.getRequestHeaders().getFirst("Connection"),
				exchange.getRequestMethod(), contentType, uri, body, "UTF-8", exchange.getRequestHeaders().getFirst("User-Agent"),
				contentTypeHeader, null, boundary, headers, null, exchange);
	}

	private static void writeResponse(final HttpExchange exchange, final HttpRequest2 request, final HttpResponse2 response) throws IOException {
		for (final String name : response.getHeaderNames()) {
			for (final String value : response.getHeaderValues(name)) {
				exchange.getResponseHeaders().add(name, value);
			}
		}
		if (request.isHead() || response.body == null) {
			exchange.sendResponseHeaders(response.statusCode.code, -1);
			return;
		}
		try (OutputStream out = exchange.getResponseBody()) {
			if (response.hasByteBody()) {
				final byte[] bytes = response.getBodyBytes();
				exchange.sendResponseHeaders(response.statusCode.code, bytes.length == 0 ? -1 : bytes.length);
				out.write(bytes);
			}
			else {
				exchange.sendResponseHeaders(response.statusCode.code, 0);
				response.body.writeTo(out);
			}
		}
	}

	/** The connection to the server, as a client opens it. */
	public final class Connection {

		private Connection() {
		}

		/** Fails unless the server accepts a connection on its address and port within a second. */
		public void verify() throws IOException {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(address != null ? address : InetAddress.getLoopbackAddress(), port), CONNECT_TIMEOUT);
			}
		}
	}
}
