/*
 * Checked exception carrying a SelectionTreeNode code; UNSUPPORTED and INVALID are shared
 * instances wrapping NoSelection's INSTANCE and ALL_SELECTION.
 */
package com.quarelia;

class ErrorResult extends Exception {
	final SelectionTreeNode code;

	ErrorResult(final SelectionTreeNode code) {
		this.code = code;
	}

	static final ErrorResult UNSUPPORTED = new ErrorResult(NoSelection.INSTANCE);
	static final ErrorResult INVALID = new ErrorResult(NoSelection.ALL_SELECTION);
}
