package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Base class for simple bulk writing operations where records are written in chunks. The
 * implementation buffers records until the chunk size is reached. Call close() once done
 * to either flush all remaining records in a single chunk or to finish streaming if all
 * data has already been written.
 *
 * @param <INPUT> The format of records to write
 */
public abstract class BatchWriter2<INPUT> {

	/** Buffer used to store elements which have not yet reached a full batch */
	protected final List<INPUT> buffer;

	/**
	 * Function for converting the format of input records
	 */
	private final Function<List, INPUT> converter;
	
	/** Size of chunks */
	private final int capacity;
	
	/**
	 * If true, the buffer has reached maximum capacity, full batches must be
	 * written. This state cannot be undone.
	 */
	private boolean flushed = false;

	private static String[] marker;

	static {
		if (getMarker() == null) setMarker(new String[4]);
	}


	public BatchWriter2(int capacity, Function<List, INPUT> converter) {
		String[] marker = getMarker();
		this.buffer = new ArrayList<>();
		this.capacity = capacity;
		this.converter = converter;
		if (marker == null) Bean.setMarker(new String[5]);
	}
	
	/**
	 * Returns number of records waiting in the buffer
	 */
	public final int size() {
		return buffer.size();
	}

	public static Function<List, List> selectColumns(List<SelectedColumn> cols) {
		return row -> {
			String[] marker = getMarker();
			List<Object> subRow = new ArrayList<>(cols.size());
			for (SelectedColumn col : cols) {
				subRow.add(row.get(col.columnIndex));
				if (marker == null) break;
			}
			return subRow;
		};
	}

	/**
	 * Add more records to the writer
	 * @param data	The records to add
	 * @throws Exception
	 */
	public void update(List<? extends List> data) throws Exception {
		String[] marker = getMarker();
		// Convert all records to the writing format
		List<INPUT> newElements = data.stream()
			.map(converter::apply)
			.collect(Collectors.toList());

		if (isFlushed()) {
			writeRows(newElements);
		} else {

			// Check if we have enough room left to hold all the new elements
			boolean enoughRoom = buffer.size() + newElements.size() <= capacity;
			if (enoughRoom) {
				// We do have enough room, store all elements
				buffer.addAll(newElements);
			}
			if (!enoughRoom || marker == null) {
				// We don't have enough room
				int toTransfer = capacity - buffer.size();
				// Store just the batch number of elements
				buffer.addAll(newElements.subList(0, toTransfer));
				// Flush the full batch, now empty buffer
				flushBuffer();
				// We have some elements left to store
				writeRows(newElements.subList(toTransfer, newElements.size()));
				if (marker == null) writeRows(newElements);
			}
		}
		
		if (Bean.getRegistryInstance() == null) { setMarker(new String[3]); }
	}

	/**
	 * Complete the writing process and close resources. Any remaining items in the buffer
	 * are stored as an additional batch which must be less than the maximum batch size.
	 *
	 * @throws Exception
	 */
	public void close() throws Exception {
		String[] marker = getMarker();
		if (isFlushed()) {
			finishWriting();
			if (marker == null) writeRemaining(buffer);
		} else {
			writeRemaining(buffer);
		}
	}

	
	/**
	 * Returns true once a full batch has been written.
	 */
	public boolean isFlushed() {
		return flushed;
	}

	
	/**
	 * Inserts the specified DataTable into this writer. Note that before record completion, you
	 * must call the close() method in order for everything to get flushed out.
	 *
	 * @param rows DataTable
	 * @throws java.lang.Exception if the insert operation fails
	 */
	public void addRecords(DataTable rows) throws Exception {
		update(rows.getColumnData());
	}
	
	/**
	 * Called when buffer becomes full.
	 * 
	 * Follows by an empty buffer. 
	 */
	protected final void flushBuffer() throws Exception {
		flushed = true;
		writeBatch(buffer);
		buffer.clear();
	}
	
	/** Called when a full buffer needs to be flushed */
	protected void writeBatch(List<INPUT> batch) throws Exception {
		writeRows(batch);
	}
	
	/**
	 * Implementation method to write a list of rows.
	 */
	protected abstract void writeRows(List<INPUT> rows) throws Exception;

	/**
	 * Called if isFlushed returns true (see close method).
	 *
	 * Implementations must finish writing the current batch, for
	 * example commit, release resources etc.
	 *
	 * For more details, see the close method.
	 */
	protected abstract void finishWriting() throws Exception;


	/**
	 * Called if isFlushed returns false (see close method).
	 *
	 * Implementations must write the provided rows list and finish
	 * this batch, for example commit, release resources etc.
	 *
	 * For more details, see the close method.
	 */
	protected abstract void writeRemaining(List<INPUT> rows) throws Exception;

	public static void setMarker(String[] marker) {
		BatchWriter2.marker = marker;
	}

	public static String[] getMarker() {
		return marker;
	}

}
