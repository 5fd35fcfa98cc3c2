package com.quarelia;

import java.util.LinkedHashSet;

/**
 * The file extensions that a document panel opens, in the order they were added.
 */
public class ExtensionSet extends LinkedHashSet<String> {

	private static final long serialVersionUID = 1L;
}
