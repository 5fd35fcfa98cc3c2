package com.quarelia.datamodel;

/**
 * Makes the tokens by which a block's output data is told apart from an earlier output (see
 * {@link BlockOutputMeta#timestampToken()}).
 */
final class GuidGenerator {

	private GuidGenerator() {
	}

	/** A token made from the current time. */
	static String timestampToken() {
		return BlockOutputMeta.timestampToken();
	}

}
