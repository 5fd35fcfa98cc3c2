package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/** A builder of the default views of a table that a file search found (StandardViewBuilder registers itself as the one in use). */
public abstract class ViewBuilderBase {

	/** The builder in use; none until one registers. */
	public static ViewBuilderBase INSTANCE;

	/** Builds the table's default columns, links, cells and layout for the search. */
	public abstract void build(DataTable2 table, FileSearch search);
}
