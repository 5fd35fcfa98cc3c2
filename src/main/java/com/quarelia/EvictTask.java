package com.quarelia;

import java.sql.Connection;
import java.util.Set;
import java.util.TimerTask;

/**
 * The reaper's timer task of the connection pools: when the oldest idle connection has been idle too
 * long, takes the expired connections out of the pools (which schedules the next run) and closes them.
 */
class EvictTask extends TimerTask {
	final ConnectionPools owner;

	EvictTask(ConnectionPools owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Set<Connection> expired;
		synchronized (owner) {
			expired = owner.evictExpired();
		}
		if (expired == null) return;
		for (Connection conn : expired) {
			if (conn != null) JdbcUtils.closeQuietly(conn);
		}
	}
}
