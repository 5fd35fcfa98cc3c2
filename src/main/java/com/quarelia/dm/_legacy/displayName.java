package com.quarelia.dm._legacy;

/**
 * The kind of the legacy translation settings (TranslationSettings.getKind()).
 */
public class displayName {

	/** The kind of the translation settings. */
	public static final displayName TRANSLATION = new displayName();

	private static String[] names;

	/** The table that the translation reads while it translates (TranslationSettings): null unless set. */
	public static String[] names() {
		return names;
	}

	public static void setNames(final String[] names) {
		displayName.names = names;
	}
}
