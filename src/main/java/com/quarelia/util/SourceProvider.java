package com.quarelia.util;

/**
 * Registered with {@link HookRegistry}: takes the state of the current thread that is to be carried over to
 * work run on another thread.
 */
public interface SourceProvider {

	ScopeListener source();
}
