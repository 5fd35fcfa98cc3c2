package com.quarelia.datamodel;

/**
 * The kind of resource that a REST endpoint ({@link RestEndpoint#getResource()}) works on: a
 * block, a workflow or the origin server.
 */
public enum WorkflowType {
	BLOCK,
	WORKFLOW,
	ORIGIN;

	/** The resource's name as the API documents it (the tag of its endpoints' operations). */
	public final String name = name().toLowerCase(java.util.Locale.ROOT);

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
