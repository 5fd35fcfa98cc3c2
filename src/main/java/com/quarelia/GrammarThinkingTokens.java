package com.quarelia;

/**
 * Whether a grammar lets the model emit thinking tokens before its answer,
 * and in which form the thinking tag must stand.
 */
public enum GrammarThinkingTokens {
	/** No thinking tokens. */
	DISALLOWED,
	/** Any text may come before the answer. */
	ALLOWED_LOOSE,
	/** An optional thinking block, between the opening and closing tags. */
	ALLOWED_OPTIONAL,
	/** A thinking block between the opening and closing tags is required. */
	REQUIRED,
	/** A thinking block is required, ending with the closing tag; the opening tag is not emitted. */
	REQUIRED_MISSING_OPENER
}
