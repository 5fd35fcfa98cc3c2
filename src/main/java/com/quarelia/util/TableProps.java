package com.quarelia.util;

/**
 * The properties of the table that a loaded file or query is written into; handed by the caller of a load down to
 * the data store that creates the table and the source that reads the rows.
 */
public interface TableProps {
}
