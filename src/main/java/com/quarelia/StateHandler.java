package com.quarelia;

/**
 * Changes the state of a session's project; the session hands it the project and itself.
 */
@FunctionalInterface
public interface StateHandler<T> {
	void update(T state, ConnectionContext context);
}
