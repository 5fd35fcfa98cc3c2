package com.quarelia;

import java.util.Locale;

/**
 * Where a chat action is seen or run: by the language model, by the client,
 * or in a block.
 */
public enum ExecutionSide {
	LLM,
	CLIENT,
	BLOCK;

	/** The name under which the side is written to logs. */
	public String getValue() {
		return name().toLowerCase(Locale.ROOT);
	}
}
