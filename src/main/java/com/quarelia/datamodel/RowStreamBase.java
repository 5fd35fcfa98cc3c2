package com.quarelia.datamodel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A temporary file that values and rows are written to and read back from: the buckets of the
 * sorted stores append single values, then {@link #flushBuffer()} and read them back in order;
 * the row caches write whole rows and read them again from a saved {@link #currentOffset()}.
 * Writing always goes to the end of the file; reading has its own position, set by {@link #seek}.
 * The file is created on the first write and deleted when the reading ends.
 */
public class RowStreamBase {

	private static final byte NULL = 0;
	private static final byte STRING = 1;
	private static final byte LONG = 2;
	private static final byte DOUBLE = 3;
	private static final byte BOOLEAN = 4;
	private static final byte INTEGER = 5;
	private static final byte DATE = 6;

	protected final TaskQueue queue;
	private final String suffix;
	private File folder;
	private File file;
	private RandomAccessFile data;
	private long writePos = 0L;
	private long readPos = 0L;
	private long rowCount = 0L;

	public RowStreamBase(TaskQueue queue) throws IOException {
		this(queue, null, false);
	}

	/**
	 * @param name the suffix of the temporary file's name, or null
	 * @param flag the caller's scope or compression flag; the values are written uncompressed either way
	 */
	public RowStreamBase(TaskQueue queue, String name, boolean flag) throws IOException {
		this.queue = queue;
		this.suffix = name;
	}

	/** A stream whose temporary file is made in the given folder (the default temporary folder when null). */
	public RowStreamBase(java.nio.file.Path folder, String name, boolean flag) throws IOException {
		this((TaskQueue) null, name, flag);
		this.folder = folder == null ? null : folder.toFile();
	}

	private RandomAccessFile file() throws IOException {
		if (data == null) {
			file = File.createTempFile("rows", suffix == null ? ".tmp" : "." + suffix, folder);
			file.deleteOnExit();
			data = new RandomAccessFile(file, "rw");
		}
		return data;
	}

	private RandomAccessFile forWrite() throws IOException {
		RandomAccessFile f = file();
		f.seek(writePos);
		return f;
	}

	private RandomAccessFile forRead() throws IOException {
		RandomAccessFile f = file();
		f.seek(readPos);
		return f;
	}

	private void wrote(RandomAccessFile f) throws IOException {
		writePos = f.getFilePointer();
	}

	private void read(RandomAccessFile f) throws IOException {
		readPos = f.getFilePointer();
	}

	/** Appends a long value; {@link #readLong()} gives it back. */
	public void skipRows(long value) throws IOException {
		RandomAccessFile f = forWrite();
		f.writeLong(value);
		wrote(f);
	}

	public void append(double value) throws IOException {
		RandomAccessFile f = forWrite();
		f.writeDouble(value);
		wrote(f);
	}

	public void append(String value) throws IOException {
		RandomAccessFile f = forWrite();
		writeText(f, value);
		wrote(f);
	}

	/** Appends a count (of the values that follow); {@link #readCount()} gives it back. */
	public void writeCount(int count) throws IOException {
		RandomAccessFile f = forWrite();
		f.writeInt(count);
		wrote(f);
	}

	public int readCount() throws IOException {
		RandomAccessFile f = forRead();
		int value = f.readInt();
		read(f);
		return value;
	}

	/** Whether the reading has reached the end of what was written. */
	public boolean isEnd() {
		return readPos >= writePos;
	}

	/** Ends the writing of values: the reading starts from the first value. */
	public void flushBuffer() throws IOException {
		readPos = 0L;
	}

	public long readLong() throws IOException {
		RandomAccessFile f = forRead();
		long value = f.readLong();
		read(f);
		return value;
	}

	public double readDouble() throws IOException {
		RandomAccessFile f = forRead();
		double value = f.readDouble();
		read(f);
		return value;
	}

	public String readString() throws IOException {
		RandomAccessFile f = forRead();
		String value = readText(f);
		read(f);
		return value;
	}

	/** Ends the reading: the file is closed and deleted. */
	public void endRead() throws IOException {
		if (data != null) {
			data.close();
			data = null;
			file.delete();
			file = null;
		}
		writePos = 0L;
		readPos = 0L;
	}

	public void markEnd() throws IOException {
		endRead();
	}

	/** Moves the reading to the given offset, one that {@link #currentOffset()} gave. */
	public void seek(long offset) {
		readPos = offset;
	}

	public long currentOffset() {
		return readPos;
	}

	/** Appends a row of values, one for each of the given columns. */
	public void writeRow(List<?> values, List<?> columns) throws IOException {
		RandomAccessFile f = forWrite();
		f.writeInt(values.size());
		for (Object value : values) {
			writeValue(f, value);
		}
		wrote(f);
		rowCount++;
	}

	/** The suffix that names this stream's temporary file, or null. */
	public String getLabel() {
		return suffix;
	}

	/** The number of rows written since the stream was created or reset. */
	public long getCount() {
		return rowCount;
	}

	/** Writes what was written so far through to the file. */
	public void flush() throws IOException {
		if (data != null) {
			data.getChannel().force(false);
		}
	}

	/** Ends the writing: what was written goes through to the file and the reading starts at the first row. */
	public void open() throws IOException {
		flush();
		rewind();
	}

	/** Appends a row of values, one for each of the given fields. */
	public void appendRows(List<?> values, List<?> fields) throws IOException {
		writeRow(values, fields);
	}

	/** The row at the reading position, or null where all rows are read. */
	public List<Object> resolveValues(List<?> fields) throws IOException {
		return readRow(fields);
	}

	/** Writes what was written so far through to the file, once a page of rows is read. */
	public void checkpoint() throws IOException {
		flush();
	}

	/** Drops the rows and the file (see {@link #reset()}). */
	public void release() {
		reset();
	}

	/** Moves the reading back to the first row. */
	public void rewind() throws IOException {
		readPos = 0L;
	}

	/** Drops all that was written: the file is closed and deleted, the row count starts again. */
	public void reset() {
		try {
			endRead();
		}
		catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		rowCount = 0L;
	}

	/** The row at the reading position, or null where all rows are read. */
	public List<Object> readRow(List<?> columns) throws IOException {
		if (readPos >= writePos) {
			return null;
		}
		RandomAccessFile f = forRead();
		int count = f.readInt();
		List<Object> row = new ArrayList<Object>(count);
		for (int i = 0; i < count; i++) {
			row.add(readValue(f));
		}
		read(f);
		return row;
	}

	private static void writeText(RandomAccessFile f, String value) throws IOException {
		if (value == null) {
			f.writeInt(-1);
			return;
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		f.writeInt(bytes.length);
		f.write(bytes);
	}

	private static String readText(RandomAccessFile f) throws IOException {
		int length = f.readInt();
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		f.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static void writeValue(RandomAccessFile f, Object value) throws IOException {
		if (value == null) {
			f.writeByte(NULL);
		} else if (value instanceof Long) {
			f.writeByte(LONG);
			f.writeLong((Long) value);
		} else if (value instanceof Integer) {
			f.writeByte(INTEGER);
			f.writeInt((Integer) value);
		} else if (value instanceof Double) {
			f.writeByte(DOUBLE);
			f.writeDouble((Double) value);
		} else if (value instanceof Boolean) {
			f.writeByte(BOOLEAN);
			f.writeBoolean((Boolean) value);
		} else if (value instanceof Date) {
			f.writeByte(DATE);
			f.writeLong(((Date) value).getTime());
		} else {
			f.writeByte(STRING);
			writeText(f, value.toString());
		}
	}

	private static Object readValue(RandomAccessFile f) throws IOException {
		byte type = f.readByte();
		switch (type) {
			case NULL:
				return null;
			case LONG:
				return f.readLong();
			case INTEGER:
				return f.readInt();
			case DOUBLE:
				return f.readDouble();
			case BOOLEAN:
				return f.readBoolean();
			case DATE:
				return new Date(f.readLong());
			default:
				return readText(f);
		}
	}
}
