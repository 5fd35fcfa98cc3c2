package com.quarelia.ent.actions;

/**
 * How the file name pattern of a folder action matches the names of the files.
 */
public enum Mode {
	/** Every file matches; the pattern is not used. */
	NORMAL,
	/** The pattern holds * and ? wildcards. */
	WILDCARD,
	/** The pattern is a regular expression. */
	REGEX
}
