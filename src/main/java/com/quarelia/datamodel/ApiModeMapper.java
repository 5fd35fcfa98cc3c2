package com.quarelia.datamodel;

/**
 * Turns the api mode of a custom block's manifest into the block's {@link ScriptKind}.
 */
public final class ApiModeMapper {

	private ApiModeMapper() {
	}

	public static ScriptKind toApiMode(MouseHandler2 apiMode) {
		switch (apiMode) {
		case STREAM_TRANSFORM:
			return ScriptKind.STREAM_TRANSFORM;
		case BATCH:
		default:
			return ScriptKind.BATCH;
		}
	}
}
