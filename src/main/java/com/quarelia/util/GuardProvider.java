package com.quarelia.util;

/**
 * A thread that carries its own {@link ThreadGuard}.
 */
public interface GuardProvider {

	ThreadGuard provide();
}
