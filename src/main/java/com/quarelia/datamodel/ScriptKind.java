package com.quarelia.datamodel;

/**
 * How a script block hands its data to the script: the whole input at once, or as a stream of
 * batches that the script transforms one after another.
 */
public enum ScriptKind {
	BATCH,
	STREAM_TRANSFORM;

	private static boolean flag = true;

	public static void setFlag(boolean flag) {
		ScriptKind.flag = flag;
	}

	public static boolean getFlag() {
		return ScriptKind.flag;
	}
}
