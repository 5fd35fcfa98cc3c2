package com.quarelia.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The operations that the current thread is in, innermost last: each is pushed with its description when it
 * starts and popped when it ends.
 */
public final class OperationStack {

	private static final ThreadLocal<Deque<String>> OPERATIONS = ThreadLocal.withInitial(ArrayDeque::new);

	private OperationStack() {
	}

	public static void push(final String operation) {
		OPERATIONS.get().addLast(operation);
	}

	/** Ends the innermost operation; does nothing where none is open. */
	public static void pop() {
		OPERATIONS.get().pollLast();
	}
}
