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
}
