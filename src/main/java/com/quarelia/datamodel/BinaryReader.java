package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the values of one column (one vector) of an R data file, from its place in the file.
 *
 * @param <J> the value as the file stores it
 * @param <S> the value as a data table holds it
 */
public abstract class BinaryReader<J, S> {

	/** Shared token that the column loops read; set while the readers are in use. */
	private static String token = "";

	public static String getToken() {
		return token;
	}

	public static void setToken(String value) {
		token = value;
	}

	protected final BinaryDataReader stream;
	/** The same file reader as {@link #stream}. */
	protected final BinaryDataReader reader;
	/** Where the first value of the column stands in the file. */
	protected final long position;
	/** The number of values in the column. */
	protected final int count;

	public BinaryReader(BinaryDataReader stream, long position, int count) {
		this.stream = stream;
		this.reader = stream;
		this.position = position;
		this.count = count;
	}

	/** The type of the column's values in a data table. */
	public abstract DataType2 openStream();

	/** Reads the value at the file reader's position. */
	public abstract S readValue() throws Exception;

	public int getCount() {
		return count;
	}

	public long getPosition() {
		return position;
	}

	/** Bytes per stored value. */
	public int getElementSize() {
		return 4;
	}

	/** The R type code of the vector that holds the column. */
	protected int getOffset() {
		switch (openStream()) {
		case STRING:
			return 16;
		case DOUBLE:
		case DATE:
			return ProtocolCodes.TYPE_DOUBLE_CODE;
		default:
			return ProtocolCodes.TYPE_LONG_CODE;
		}
	}

	/** Moves the file reader from the first value to the value of the given index. */
	protected void seekTo(int index) throws Exception {
		skipElements(index);
	}

	protected void skipElements(int count) throws Exception {
		stream.setInts(count, getElementSize());
	}

	/** Reads count values from the index start on (fewer at the end of the column). */
	public List<Object> readValues(int start, int count) throws Exception {
		List<Object> values = new ArrayList<>();
		int end = Math.min(this.count, start + count);
		if (start >= end) return values;
		stream.setLong(position);
		seekTo(start);
		for (int i = start; i < end; i++) {
			values.add(readValue());
		}
		return values;
	}

	/** The stored value as a table value. */
	public S filterValue(J value) {
		return toJavaValue(value);
	}

	@SuppressWarnings("unchecked")
	public S toJavaValue(J value) {
		return toLong(value);
	}

	@SuppressWarnings("unchecked")
	public S toLong(J value) {
		return (S) value;
	}

	/** A table value as the stored value. */
	public J normalize(S value) {
		return fromJavaValue(value);
	}

	public J fromJavaValue(S value) {
		return toInteger(value);
	}

	@SuppressWarnings("unchecked")
	public J toInteger(S value) {
		return (J) value;
	}

	@Override
	public String toString() {
		return openStream() + "[" + count + "]@" + position;
	}
}
