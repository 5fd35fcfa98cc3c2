package com.quarelia.standardviews;

/**
 * A table of the errors that a view found; ErrorTableDumper writes its error names and flags out.
 */
interface ErrorTable {
}
