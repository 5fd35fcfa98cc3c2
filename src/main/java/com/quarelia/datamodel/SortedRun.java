package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

/**
 * One sorted run of {@link MergeSortTask}: a chunk of rows, sorted and written out to a cursor, then read back one
 * row at a time in order while the runs are merged.
 */
class SortedRun {

	private final DataCursor cursor;

	private boolean started = false;

	private List current;

	/** Sorts the rows of a chunk and writes them out as a run. */
	SortedRun(List<FieldMeta> columns, List rows, Comparator comparator, TaskQueue workspace) throws Exception {
		rows.sort(comparator);
		WorkflowRunner writer = WorkflowRunner.ofSource(workspace);
		writer.setRecords(columns);
		writer.addRows(rows);
		writer.close();
		this.cursor = writer.getDelegate();
	}

	/** A run that was already written in order to the given cursor. */
	SortedRun(DataCursor cursor) {
		this.cursor = cursor;
	}

	/** The next row of the run without taking it, or null when the run is used up. */
	List peek() throws IOException {
		if (!started) {
			started = true;
			cursor.rewind();
			current = cursor.loadItems();
		}
		return current;
	}

	/** Takes the next row of the run. */
	List next() throws IOException {
		List row = peek();
		current = cursor.loadItems();
		return row;
	}

	/** The values of the row that the run stands at; the merge compares runs by them. */
	List getValues() {
		try {
			return peek();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets go of the rows of the run. */
	void release() {
		cursor.reset();
	}
}
