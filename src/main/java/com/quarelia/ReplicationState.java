package com.quarelia;

/**
 * Whether the hash iterators (see {@link BaseHashIterator}) walk a table for replication. Off by
 * default: a walk then goes over every bucket of the table.
 */
final class ReplicationState {

	private static volatile boolean forReplication;

	private ReplicationState() {
	}

	static boolean isForReplication() {
		return forReplication;
	}

	/** Whether a walk goes on over the empty buckets: it does unless it walks for replication. */
	static boolean isReplicationActive() {
		return !forReplication;
	}

	static void setForReplication(boolean value) {
		forReplication = value;
	}
}
