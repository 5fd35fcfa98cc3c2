package com.quarelia;

/**
 * Whether a grammar lets the model emit thinking tokens before its answer.
 */
public enum GrammarThinkingTokens {
	NONE,
	ALLOWED,
	REQUIRED
}
