package com.quarelia.dm;

/**
 * The naming styles that the format field names block ({@link FormatFieldNamesOptions}) renames fields to, in the
 * order of the style switch map (datamodel.CaseStyleMap).
 */
public enum CaseStyle2 {
	LOWER_CASE_SPACED,
	LOWERCASE_UNSPACED,
	SNAKE_CASE,
	KEBAB_CASE,
	DOT_CASE,
	PATH_CASE,
	CAMEL_CASE,
	PASCAL_CASE,
	UPPER_CASE_SPACED,
	UPPERCASE_UNSPACED,
	UPPER_SNAKE_CASE,
	TITLE_CASE,
	SENTENCE_CASE;

	private static String[] names;

	/** The shared name table that the options read; unset unless one is installed. */
	public static String[] getNames() {
		return names;
	}

	public static void setNames(String[] table) {
		names = table;
	}
}
