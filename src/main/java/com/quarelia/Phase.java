package com.quarelia;

/**
 * The phase of an assistant message in a model service's response: working notes
 * on the way, or the final answer.
 */
public enum Phase {
	COMMENTARY,
	FINAL_ANSWER;
}
