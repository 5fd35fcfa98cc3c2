package com.quarelia.datamodel;

/**
 * The execution mode values that the data model tells apart.
 */
public enum ExecutionMode {
	ASYNC,
	EMBEDDED_MANAGED,
	FULL_EXECUTION,
	PREVIEW,
	SYNC_PREFERRED,
	SYNC_REQUIRED;

	private static int holder;

	public static int current() {
		return holder;
	}

	/**
	 * Whether a block of this mode runs in the managed session that the host opens with a
	 * handshake (TransactionService.handshake; ScriptSession.create expects EMBEDDED_MANAGED).
	 */
	public boolean requiresHandshake() {
		return this == EMBEDDED_MANAGED;
	}

	/**
	 * Whether a block of this mode runs in the managed execution environment, which may be a container
	 * (ExecutionFactory and ScriptSession.create take EMBEDDED_MANAGED blocks, and check the container support).
	 */
	public boolean isDocker() {
		return this == EMBEDDED_MANAGED;
	}
}
