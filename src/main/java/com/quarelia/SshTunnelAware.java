package com.quarelia;

/**
 * A model part that can reach its source through an SSH tunnel ({@link SshTunnel}).
 */
public interface SshTunnelAware {

	/** Whether this part makes use of SSH tunnelling. */
	boolean isSshTunnelled();
}
