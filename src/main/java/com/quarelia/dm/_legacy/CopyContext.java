package com.quarelia.dm._legacy;

/**
 * How the tree path of an entry stands to the selected path: the same path, an ancestor or a descendant of it.
 */
public enum CopyContext {
	ANCESTOR_OF,
	SAME_AS,
	DESCENDANT_OF
}
