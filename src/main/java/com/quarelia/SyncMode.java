package com.quarelia;

/**
 * How a document is synchronised with its storage.
 */
public enum SyncMode {
	NORMAL_BIDIRECTIONAL,
	ONLY_SYNC_FROM_STORAGE_THEN_CONTINUE
}
