package com.quarelia;

/**
 * The kinds of selections.
 */
public enum SelectionKind {
	SELECTION
}
