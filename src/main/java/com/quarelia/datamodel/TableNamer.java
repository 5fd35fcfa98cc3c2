package com.quarelia.datamodel;

/**
 * The name of the table that a TokenAnalyst block writes ({@link StreamListFactory}): the name of its stream.
 */
enum TableNamer {
	INSTANCE;

	@SuppressWarnings("unchecked")
	String nameOf(TokenAnalystBlockOptions options) {
		return options.streamOptions.createOptions().serialize(options.streamOptions);
	}
}
