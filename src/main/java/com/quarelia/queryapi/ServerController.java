package com.quarelia.queryapi;

import java.util.Optional;

/**
 * One handler of the query steps: it builds the result of a lookup whose node it knows, or
 * gives null, and may offer a way to recover when evaluating that result fails.
 */
public abstract class ServerController {

	private static boolean primaryFlag;
	private static boolean notChecking;

	/** The result of the lookup, or null when this handler does not know its node. */
	public Criterion create(QueryBase query) {
		return createResult((AbstractLookup) query);
	}

	protected abstract Criterion createResult(AbstractLookup lookup);

	/** A way to recover from the failure of the result, if this handler has one. */
	public Optional<RequestOptions> handleError(Criterion result, QueryDefinition definition, Throwable cause) {
		return Optional.empty();
	}

	public static boolean primaryFlag() {
		return primaryFlag;
	}

	public static void setPrimaryFlag(boolean value) {
		primaryFlag = value;
	}

	public static boolean secondaryFlag() {
		// nothing in this program sets this flag: it reads as unset
		return false;
	}

	public static boolean isNotChecking() {
		return notChecking;
	}
}
