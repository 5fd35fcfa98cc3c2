package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

/**
 * Checks the record ranges of {@link TableDataOptions} (where the header records and the data
 * records of a table file lie, numbered from 1) and keeps them together when the header changes;
 * the file types call it from their validate and updateOptions. It also reports the cells that a
 * reader leaves out.
 */
public final class SmallSizeListener {

	private SmallSizeListener() {
	}

	/** Checks that the header and data ranges start at record 1 or later and do not end before they start. */
	public static void validate(final TableDataOptions options) throws ContextException {
		if (options == null) {
			return;
		}
		if (options.hasHeader) {
			if (options.firstHeaderRecord < 1) {
				throw new ContextException("The first header row must be 1 or more.");
			}
			if (options._lastHeaderRecord != null && options._lastHeaderRecord.intValue() < options.firstHeaderRecord) {
				throw new ContextException("The last header row must not come before the first header row.");
			}
		}
		if (options.firstDataRecord < 1) {
			throw new ContextException("The first data row must be 1 or more.");
		}
		if (options.lastDataRecord != null && options.lastDataRecord.intValue() < options.firstDataRecord) {
			throw new ContextException("The last data row must not come before the first data row.");
		}
	}

	/**
	 * After a change of the header records: data that started right after the old header (and whose
	 * start was not changed with it) starts right after the new header.
	 */
	public static void sync(final TableDataOptions before, final TableDataOptions after) {
		if (before == null || after == null) {
			return;
		}
		final boolean headerChanged = before.hasHeader != after.hasHeader || before.getHeaderEndRecord() != after.getHeaderEndRecord();
		if (headerChanged && after.firstDataRecord == before.firstDataRecord && before.firstDataRecord == firstRecordAfterHeader(before)) {
			after.firstDataRecord = firstRecordAfterHeader(after);
		}
	}

	/** Reports a cell that lies beyond the last field of its row and is left out; the readers report the first few. */
	public static void report(final String value) {
		System.err.println("Cell beyond the last field left out: " + value);
	}

	private static int firstRecordAfterHeader(final TableDataOptions options) {
		return options.hasHeader ? options.getHeaderEndRecord() + 1 : 1;
	}
}
