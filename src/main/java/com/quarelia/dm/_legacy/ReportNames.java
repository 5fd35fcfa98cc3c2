package com.quarelia.dm._legacy;

import java.util.List;

/**
 * The report kind that new report view settings ({@link ReportConnectionSettings#reportNameInternal}) name.
 */
enum ReportNames {

	DEFAULT;

	/** The name of the first report kind of {@link ReaderRegistry}; null where none is registered. */
	String next() {
		final List<AbstractNamedItem> kinds = ReaderRegistry.getAll();
		return kinds.isEmpty() ? null : kinds.get(0).getName();
	}
}
