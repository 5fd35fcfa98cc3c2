package com.quarelia.datamodel;

/**
 * Stand-in for the factory of the processes that run script blocks on this machine. Running scripts on the host
 * is not rebuilt here (see {@link HostExecutor}): the factory starts no process.
 */
public final class HostProcessFactory {

	public static final HostProcessFactory INSTANCE = new HostProcessFactory();

	private HostProcessFactory() {
	}
}
