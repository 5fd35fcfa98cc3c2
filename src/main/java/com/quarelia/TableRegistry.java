package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the tables of a workspace ({@link WorkspaceManager#getTableRegistry()}): its panel lists the open tables
 * in it when it first shows a context (WorkspacePanel.init), each with its kind, its place in the list and its
 * description.
 */
public class TableRegistry {

	/** One listed table. */
	static final class Entry {

		final DataTable2 table;
		final int kind;
		final int order;
		final String description;

		Entry(final DataTable2 table, final int kind, final int order, final String description) {
			this.table = table;
			this.kind = kind;
			this.order = order;
			this.description = description;
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	/** Lists a table of the given kind at the given place, with its description. */
	public synchronized void add(final DataTable2 table, final int kind, final int order, final String description) {
		this.entries.add(new Entry(table, kind, order, description));
	}
}
