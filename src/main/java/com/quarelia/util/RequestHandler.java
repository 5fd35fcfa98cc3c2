package com.quarelia.util;

/**
 * Answers some of the requests that reach the {@link Registry} it belongs to.
 */
public abstract class RequestHandler {

	private Registry owner;

	/** The registry this handler belongs to; null before it is added to one. */
	public synchronized Registry getOwner() {
		return owner;
	}

	public synchronized void setOwner(final Registry owner) {
		this.owner = owner;
	}

	/** Whether this handler still answers requests; one that doesn't is dropped from its registry. */
	public boolean isAlive() {
		return true;
	}

	/** Drops this handler from its registry. */
	public void invalidate() {
		final Registry registry = getOwner();
		if (registry != null) {
			registry.removeHandler(this);
			setOwner(null);
		}
	}

	/**
	 * Answers the request, or null where it isn't one for this handler.
	 */
	public abstract HttpResponse2 match(HttpRequest2 request) throws DataException2;

	/** The registry for handlers whose answers the browser may cache: the default one. */
	public static Registry cached() {
		return Registries.defaultRegistry();
	}

	/** The registry for handlers whose answers the browser must not cache: the default one's, each answer sent with no-cache headers. */
	public static Registry uncached() {
		return Uncached.INSTANCE;
	}

	/** Joins its handlers to the default registry, each behind one that sends its answers with no-cache headers. */
	private static final class Uncached implements Registry {

		static final Uncached INSTANCE = new Uncached();

		private final java.util.Map<RequestHandler, RequestHandler> joined = new java.util.concurrent.ConcurrentHashMap<RequestHandler, RequestHandler>();

		@Override
		public void addHandler(final RequestHandler handler) {
			synchronized (handler) {
				if (handler.getOwner() != null) {
					return;
				}
				handler.setOwner(this);
			}
			final RequestHandler outer = new RequestHandler() {
				@Override
				public boolean isAlive() {
					return handler.isAlive();
				}

				@Override
				public HttpResponse2 match(final HttpRequest2 request) throws DataException2 {
					return HttpResponse2.withNoCacheOf(handler.match(request));
				}
			};
			joined.put(handler, outer);
			Registries.defaultRegistry().addHandler(outer);
		}

		@Override
		public void removeHandler(final RequestHandler handler) {
			final RequestHandler outer = joined.remove(handler);
			if (outer != null) {
				outer.invalidate();
			}
		}

		@Override
		public AddressProvider getParent() {
			return Registries.defaultRegistry().getParent();
		}

		@Override
		public String getName() {
			return Registries.defaultRegistry().getName();
		}
	}
}
