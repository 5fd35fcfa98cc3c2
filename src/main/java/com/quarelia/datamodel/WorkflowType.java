package com.quarelia.datamodel;

/**
 * The kind of resource that a REST endpoint ({@link RestEndpoint#getResource()}) works on: a
 * block, a workflow or the origin server.
 */
public enum WorkflowType {
	BLOCK,
	WORKFLOW,
	ORIGIN;

	private static int counter;

	private static int flag;

	/** The counter and the flag that {@link RestEndpoint} reads and sets. */
	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}

	public static int getFlag() {
		return flag;
	}
}
