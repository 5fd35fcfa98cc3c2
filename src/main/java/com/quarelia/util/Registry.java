package com.quarelia.util;

/**
 * A named set of {@link RequestHandler}s under the server that answers their requests.
 */
public interface Registry {

	/** Adds the handler, unless it already belongs to a registry. */
	void addHandler(RequestHandler handler);

	void removeHandler(RequestHandler handler);

	/** The server whose requests this registry answers. */
	AddressProvider getParent();

	/** The name of this registry: the path under which its handlers answer; empty for none. */
	String getName();
}
