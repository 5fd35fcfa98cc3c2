package com.quarelia.dm._legacy;

/**
 * A writer of the documents that a database cursor reads; CursorPrefetchThread fetches the cursor's documents ahead
 * for it.
 */
interface DocumentWriter {
}
