package com.quarelia;

/**
 * The block fields of a usage event, each under the internal name of the event's field that holds it (AnalyticsEvent).
 */
public enum BlockFields {
	BLOCK_TYPE("block_type"),
	FROM_BLOCK_TYPE("from_block_type"),
	TO_BLOCK_TYPE("to_block_type"),
	BLOCK_OPTS_PATH("block_option_path");

	public final String internalName;

	BlockFields(String internalName) {
		this.internalName = internalName;
	}
}
