package com.quarelia;

/**
 * How a custom split expression ({@link TextSplitSettings#customExpression}) is read: as separator text, as a
 * regular expression that matches the separators, or as a regular expression that matches the words.
 */
public enum SeparatorType {
	SEPARATOR_TEXT,
	SEPARATOR_REGEX,
	WORD_REGEX
}
