package com.quarelia.datamodel;

/**
 * How a completion choice ({@link LinkNameResolver}) ended, from its finish reason. Only the kind that the callers
 * read is here: the model stopped by itself.
 */
public enum ChoiceKind {
	STOP;

	/** The kind of the finish reason (the enum's name, in any case); null for a reason of another kind. */
	public static ChoiceKind forReason(String reason) {
		for (ChoiceKind kind : values()) {
			if (kind.name().equalsIgnoreCase(reason)) {
				return kind;
			}
		}
		return null;
	}
}
