package com.quarelia.queryapi;

/**
 * Turns a query request into its row of texts for {@link ErrorPrinter}: the rows of the request table
 * ({@link EntryTable#toRow}), under the name that the printers take.
 */
class RowFormatter extends EntryTable {
}
