package com.quarelia.datamodel;

/**
 * The language of a custom block's script, as its manifest ({@link CustomBlockManifest}) names it.
 */
public enum ScriptLanguage {
	PYTHON,
	R;

	private static String token;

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
