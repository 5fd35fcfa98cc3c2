package com.quarelia.util;

import com.quarelia.util.res.Resource;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The program's own web servers with the request handlers that they answer with: the primary one listens on the
 * loopback address of this machine; the secondary one, on all the addresses of the machine, runs only where the
 * setting {@link #NETWORK_PROPERTY} turns it on. A request goes to each live handler in turn until one answers it.
 */
public class Registries extends SocketServer implements Registry {

	/** The setting that lets the secondary server listen on the network addresses of the machine. */
	public static final String NETWORK_PROPERTY = "quarelia.server.network";

	private static Registries primary;

	private static Registries secondary;

	private static boolean secondaryTried;

	private static final AtomicLong ids = new AtomicLong();

	private final List<RequestHandler> handlers = new CopyOnWriteArrayList<RequestHandler>();

	/** The requests that a browser is awaited with, by path; each is completed with the request's path and query. */
	private final Map<String, CompletableFuture<String>> awaited = new HashMap<String, CompletableFuture<String>>();

	/** Answers the awaited requests; joins this server's handlers at the first {@link #resolve(String)}. */
	private RequestHandler returnHandler;

	protected Registries(final boolean local) {
		super(local, false, local ? "local" : "network");
		start();
	}

	/** The server on the loopback address, started at the first call. */
	public static synchronized Registries getPrimary() {
		if (primary == null) {
			primary = new Registries(true);
		}
		return primary;
	}

	/** The server on the network addresses, started at the first call where the setting allows it; else null. */
	public static synchronized Registries getSecondary() {
		if (!secondaryTried) {
			secondaryTried = true;
			if (com.quarelia.RuntimeEnv.getBooleanProperty(NETWORK_PROPERTY, false)) {
				secondary = new Registries(false);
			}
		}
		return secondary;
	}

	/** The registry that handlers join where none is named: the primary server's. */
	public static Registries getDefault() {
		return getPrimary();
	}

	public static Registry defaultRegistry() {
		return getDefault();
	}

	/** The server that a browser sent away to a sign-in page comes back to: the primary one. */
	public static Registries instance() {
		return getPrimary();
	}

	/** The address on this machine that a browser sent to the given path comes back to. */
	public Resource resolve(final String path) {
		expect(path);
		return getResource(path);
	}

	/**
	 * Shows the message and waits until the browser requests the given path ({@link #resolve(String)}); answers that
	 * request's path and query.
	 */
	public String waitForRequest(final String path, final String message) throws IOException, InterruptedException {
		final CompletableFuture<String> request = expect(path);
		com.quarelia.DialogMessages.showInfo(message);
		try {
			return request.get();
		}
		catch (final ExecutionException e) {
			throw new IOException(e.getCause());
		}
		finally {
			synchronized (awaited) {
				awaited.remove(pathOf(path));
			}
		}
	}

	private CompletableFuture<String> expect(final String path) {
		synchronized (awaited) {
			if (returnHandler == null) {
				returnHandler = new RequestHandler() {
					@Override
					public HttpResponse2 match(final HttpRequest2 request) {
						final CompletableFuture<String> awaitedRequest;
						synchronized (awaited) {
							awaitedRequest = awaited.get(pathOf(request.path));
						}
						if (awaitedRequest == null) {
							return null;
						}
						awaitedRequest.complete(request.uri);
						return HttpResponse2.htmlText(HttpResponse2.BLANK);
					}
				};
				addHandler(returnHandler);
			}
			return awaited.computeIfAbsent(pathOf(path), p -> new CompletableFuture<String>());
		}
	}

	private static String pathOf(final String path) {
		return path.startsWith("/") ? path : "/" + path;
	}

	/** A new id for a handler, unique in this run of the program. */
	public static String nextId() {
		return Long.toString(ids.incrementAndGet(), 36);
	}

	@Override
	public void addHandler(final RequestHandler handler) {
		synchronized (handler) {
			if (handler.getOwner() != null) {
				return;
			}
			handler.setOwner(this);
		}
		handlers.add(handler);
	}

	/** The same as {@link #addHandler(RequestHandler)}. */
	public void add(final RequestHandler handler) {
		addHandler(handler);
	}

	@Override
	public void removeHandler(final RequestHandler handler) {
		handlers.remove(handler);
	}

	@Override
	public AddressProvider getParent() {
		return this;
	}

	@Override
	public HttpResponse2 handleRequest(final HttpRequest2 request) throws RequestException {
		for (final RequestHandler handler : handlers) {
			if (!handler.isAlive()) {
				handler.invalidate();
				continue;
			}
			final HttpResponse2 response;
			try {
				response = handler.match(request);
			}
			catch (final DataException2 e) {
				throw new RequestException(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, e.getMessage());
			}
			if (response != null) {
				return response;
			}
		}
		throw new RequestException(HttpStatus2.CODE_404_NOT_FOUND, request.path);
	}
}
