package com.quarelia.util;

/**
 * Carries a state that was taken on one thread over to the work that another thread runs for it: the state is
 * set up by {@link #start()} before the work and taken down by {@link #stop()} after it.
 */
public interface ScopeListener {

	void start();

	void stop();
}
