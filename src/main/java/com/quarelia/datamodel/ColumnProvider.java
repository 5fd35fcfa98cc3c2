package com.quarelia.datamodel;

/**
 * A calculation that keeps a log of the problems met while it computes its columns.
 */
public interface ColumnProvider {

	LinkSet getLog();
}
