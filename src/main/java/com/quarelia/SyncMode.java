package com.quarelia;

/**
 * How a document is synchronised with its storage.
 */
public enum SyncMode {
	ONLY_SYNC_FROM_STORAGE_THEN_CONTINUE
}
