package com.quarelia;

/**
 * How a model request's input is cut when it is longer than the model's context: cut
 * automatically, or not at all (the request then fails).
 */
public enum Truncation {
	AUTO,
	DISABLED
}
