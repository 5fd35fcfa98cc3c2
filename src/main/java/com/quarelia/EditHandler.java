package com.quarelia;

/**
 * An edit that is committed when its field loses the focus (FocusLostHandler).
 */
interface EditHandler {

	/** Commits the edit in progress. */
	void commit();
}
