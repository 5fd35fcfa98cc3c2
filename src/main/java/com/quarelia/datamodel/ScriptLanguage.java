package com.quarelia.datamodel;

/**
 * The language of a custom block's script, as its manifest ({@link CustomBlockManifest}) names it.
 */
public enum ScriptLanguage {
	PYTHON,
	R;

	private static String token;

	/** The script that a new block of this language starts with: its handler's batch template. */
	public String defaultSource() {
		return this == R ? OptionsHandlers.rHandler.formatName(ScriptKind.BATCH) : PythonScriptHandler.INSTANCE.formatName(ScriptKind.BATCH);
	}

	/**
	 * The flow marker that the manifest's bean code reads; null until {@link #verify(String)} sets it.
	 */
	public static String token() {
		return token;
	}

	public static void verify(String value) {
		token = value;
	}
}
