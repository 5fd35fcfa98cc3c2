package com.quarelia;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TableProps;

/**
 * A sink that rows are written to: first the header (the definitions of the columns), then the rows,
 * then it is closed, or dropped without a result.
 * <p>
 * Its writers name the steps in several ways: the record streams (RecordFileStream) as writeHeader /
 * writeRow / getRecordCount / closeQuietly, the binders (ParameterBinder) as setRows / bindRow /
 * bindRows / getVersion / clear, the empty sink (NullSink) as writeBatch / getPosition / flush.
 * Each group below is one step: an implementation gives one form of it, and the other forms hand
 * on to that one.
 */
public interface ParameterSource<T> {

	/** Writes the header: the definitions of the columns of the rows that follow. */
	default void writeHeader(List<? extends T> items) throws IOException {
		setRows(new ArrayList<T>(items));
	}

	/** The header step under the binders' name; see {@link #writeHeader(List)}. */
	default void setRows(List<T> rows) {
		try {
			writeHeader(rows);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes one row: its values in the order of the header's columns. */
	default void writeRow(List row) throws Exception {
		bindRow(row);
	}

	/** The row step under the binders' name; see {@link #writeRow(List)}. */
	default void bindRow(List row) throws Exception {
		writeBatch(Collections.singletonList(row));
	}

	/** Reads the next rows of the source into the batch; a source with nothing to read adds none. */
	default void readBatch(List batch) throws Exception {
	}

	/** Writes a batch of rows. */
	default void writeBatch(List batch) throws Exception {
		bindRows(batch);
	}

	/** Writes the rows one after the other. */
	default void bindRows(List<? extends List> rows) {
		if (rows == null) {
			return;
		}
		try {
			for (List row : rows) {
				writeRow(row);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The number of rows written. */
	default long getRecordCount() {
		return getVersion();
	}

	/** The number of rows written, under the binders' name. */
	default long getVersion() {
		return getPosition();
	}

	/** The number of rows written, under the sinks' name: none, unless the sink counts them. */
	default long getPosition() {
		return 0;
	}

	/** Ends the writing and keeps what was written. */
	void close() throws Exception;

	/** Ends the writing without raising what goes wrong: a binder drops its table, a record stream keeps its rows. */
	default void closeQuietly() {
		clear();
	}

	/** Drops what was written, under the binders' name; see {@link #closeQuietly()}. */
	default void clear() {
		closeQuietly();
	}

	/**
	 * Ends the writing where it stands (the step of the session that gives up, ResourceSession.flush):
	 * by default as {@link #closeQuietly()} does; a file store (VersionedFileStore) writes out what is
	 * pending with the record count and raises what goes wrong, so that the rows can be read.
	 */
	default void flush() throws Exception {
		closeQuietly();
	}

	/** A data file opened for reading: {@link #rows()} reads its header and gives its rows. */
	interface OpenFile {
		RowReader rows() throws IOException;
	}

	/**
	 * Opens a data file of a cache store for reading (DataFileLoader streams its rows into a data store): the
	 * file is read as a record file with the default settings.
	 */
	default OpenFile open(IoResource file, TableProps props) {
		return () -> RowReader.read(RecordFileStream.openForRead(file.getInputStream(), FormatSettings.DEFAULT));
	}
}
