package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * Where a routine writes the rows of one of its outputs: first the fields, then the rows one by
 * one, until it is closed.
 */
public interface Output2 {

	/** Sets the fields of the rows that follow. */
	void setRecords(List<FieldMeta> records) throws Exception;

	/** Writes one row: one value for each field. */
	void write(List row) throws Exception;

	/** The number of rows written. */
	long getCount();

	boolean isClosed();

	/** Whether the run has taken this output and finished with it, as {@link #isClosed()}. */
	default boolean isHandled() {
		return isClosed();
	}

	void close() throws Exception;

	/** Drops what was kept of the rows written so far, before another use; a sink that keeps nothing has nothing to drop. */
	default void reset() {
	}

	/** Told when the routine that writes to this output stops; a sink that holds nothing open has nothing to do. */
	default void onStop() {
	}

	/** Sets the fields of the rows that follow, as {@link #setRecords(List)}. */
	default void writeHeader(List<FieldMeta> records) throws Exception {
		setRecords(records);
	}

	/** Sets the fields of the rows that follow, as {@link #setRecords(List)}. */
	default void setColumnNames(List<FieldMeta> records) throws Exception {
		setRecords(records);
	}

	/** Sets the fields of the rows that follow, as {@link #setRecords(List)}. */
	default void setFields(List<FieldMeta> records) throws Exception {
		setRecords(records);
	}

	/** Sets the fields of the rows that follow, as {@link #setRecords(List)}. */
	default void setSchema(List<FieldMeta> records) throws Exception {
		setRecords(records);
	}

	/** Writes one row, as {@link #write(List)}. */
	default void writeRow(List row) throws Exception {
		write(row);
	}

	/** Writes the given rows in order, each as {@link #write(List)}. */
	default void addRows(List<? extends List> rows) throws Exception {
		for (List row : rows) {
			write(row);
		}
	}

	/** Writes one row, as {@link #write(List)}. */
	default void addRow(List row) throws Exception {
		write(row);
	}

	/** Writes every row of the table, in order. */
	default void writeRows(DataTable table) throws Exception {
		for (int i = 0; i < table.getColumnCount(); i++) {
			write(table.getColumnValues(i));
		}
	}

	/** Writes the given rows in order, as {@link #addRows(List)}. */
	default void writeRows(List<? extends List> rows) throws Exception {
		addRows(rows);
	}
}
