package com.quarelia.datamodel;

/**
 * Tells the traced tasks apart by their stack: a stack that passes through this class belongs to a traced task,
 * which may touch a guarded table from any thread.
 */
public class Tracer {

	public static boolean isTraced(String stack) {
		return stack != null && stack.contains(Tracer.class.getName());
	}
}
