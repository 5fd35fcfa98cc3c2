/*
 * Converts a table of cell values with display texts to and from a binary layout: magic number,
 * version, row count, column count, then for each cell a type byte, the typed value and a text
 * string. toBytes writes into an in-memory buffer, and read parses a stream back. read rejects a
 * wrong magic number, a wrong version, negative sizes or an unknown type byte with
 * InvalidDataException. Values are kept as Long, Double, Date or String; any other object is
 * stored as its String.valueOf form and comes back as a String.
 */
package com.quarelia.standardviews;

import com.sun.org.apache.xml.internal.security.utils.UnsyncByteArrayOutputStream;
import com.quarelia.util.BinaryCodec;
import com.quarelia.util.InvalidDataException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The serialized representation of a data table.
 */
public class SerializedTable {

	private static final int MAGIC = -1559468680;
	private static final int VERSION = 1;
	/**
	 * Each cell starts with one of these codes; a null cell writes only its code and no text.
	 */
	private static final int TYPE_NULL = 0;
	private static final int TYPE_LONG = 1;
	private static final int TYPE_DOUBLE = 2;
	private static final int TYPE_DATE = 3;
	private static final int TYPE_STRING = 4;

	/**
	 * values and texts are read as parallel grids, and every row must hold at least as many
	 * entries as the first row of values.
	 */
	public Object[][] values;
	public String[][] texts;

	public SerializedTable(final Object[][] values, final String[][] texts) {
		this.values = values;
		this.texts = texts;
	}

	byte[] toBytes() {
		try {
			final UnsyncByteArrayOutputStream bufferOut = new UnsyncByteArrayOutputStream();
			final DataOutputStream dataOut = new DataOutputStream(bufferOut);
			writeTo(dataOut);
			// Closing the data stream flushes it, so the buffer holds every byte before
			// toByteArray copies it out.
			dataOut.close();
			bufferOut.close();
			return bufferOut.toByteArray();
		} catch (final IOException e) {
			// IO failures are rethrown unchecked so that callers of toBytes need no throws clause.
			throw new RuntimeException(e);
		}
	}

	private void writeTo(final DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(MAGIC);
		dataOut.writeInt(VERSION);
		final int rowCount = this.values.length;
		dataOut.writeInt(rowCount);
		if (rowCount == 0) {
			// An empty table still writes a column count, so the header is always four ints and
			// read loops over zero rows.
			dataOut.writeInt(0); // Unknown column count
			return;
		}
		final int columnCount = this.values[0].length;
		dataOut.writeInt(columnCount);
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < columnCount; x++) {
				final Object value = this.values[y][x];
				if (value == null) {
					dataOut.writeByte(TYPE_NULL);
				} else if (value instanceof Long) {
					dataOut.writeByte(TYPE_LONG);
					dataOut.writeLong((Long) value);
				} else if (value instanceof Double) {
					dataOut.writeByte(TYPE_DOUBLE);
					dataOut.writeDouble((Double) value);
				} else if (value instanceof Date) {
					dataOut.writeByte(TYPE_DATE);
					// Dates are stored as epoch milliseconds and rebuilt with new Date on read.
					dataOut.writeLong(((Date) value).getTime());
				} else {
					dataOut.writeByte(TYPE_STRING);
					BinaryCodec.writeUTF(String.valueOf(value), dataOut);
				}
				String text = this.texts[y][x];
				// A null text is written as an empty string, so after reading, a non-null cell
				// never has a null text.
				if (text == null) {
					text = "";
				}
				BinaryCodec.writeUTF(text, dataOut);
			}
		}
	}

	static SerializedTable read(final InputStream in) throws IOException, InvalidDataException {
		final DataInputStream dataIn = new DataInputStream(in);
		if (dataIn.readInt() != MAGIC) {
			throw new InvalidDataException(messages[2]);
		}
		if (dataIn.readInt() != VERSION) {
			throw new InvalidDataException(messages[1]);
		}
		final int rowCount = dataIn.readInt();
		final int columnCount = dataIn.readInt();
		// Negative sizes are rejected before any arrays are allocated for them.
		if (rowCount < 0 || columnCount < 0) {
			throw new InvalidDataException("Invalid table size: " + rowCount + " x " + columnCount);
		}
		final List<Object[]> valueRows = new ArrayList<Object[]>();
		final List<String[]> textRows = new ArrayList<String[]>();
		// The per-row lists are reused across rows; toArray copies their contents into fresh
		// arrays, so clearing them for the next row leaves stored rows intact.
		final List<Object> rowValues = new ArrayList<Object>();
		final List<String> rowTexts = new ArrayList<String>();
		for (int y = 0; y < rowCount; y++) {
			rowValues.clear();
			rowTexts.clear();
			for (int x = 0; x < columnCount; x++) {
				final byte type = dataIn.readByte();
				if (type == TYPE_NULL) {
					rowValues.add(null);
					// Null cells get a null text, unlike non-null cells, whose stored text can be
					// empty but not null.
					rowTexts.add(null);
					continue;
				}
				Object value;
				if (type == TYPE_LONG) {
					value = dataIn.readLong();
				} else if (type == TYPE_DOUBLE) {
					value = dataIn.readDouble();
				} else if (type == TYPE_DATE) {
					value = new Date(dataIn.readLong());
				} else if (type == TYPE_STRING) {
					value = BinaryCodec.readUTF(dataIn);
				} else {
					throw new InvalidDataException(messages[0]);
				}
				rowValues.add(value);
				rowTexts.add(BinaryCodec.readUTF(dataIn));
			}
			valueRows.add(rowValues.toArray(new Object[columnCount]));
			textRows.add(rowTexts.toArray(new String[columnCount]));
		}
		final SerializedTable table = new SerializedTable(valueRows.toArray(new Object[rowCount][]), textRows.toArray(new String[rowCount][]));
		return table;
	}

	private final static String[] messages;

	static {
		// Decode the encoded constants, stored as length-prefixed parts
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char partLength = '\u0018';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			// Starting at -1, the first increment lands on 0; after that it skips the length
			// character. With a first length of 24, the first part covers positions 0 to 23, the
			// next length sits at 24 and the next part starts at 25.
			pos++;
			final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				switch (i % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 98;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 48;
					break;
				}
				chars[i] ^= 57 ^ mask;
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		// read uses index 2 for a magic mismatch, 1 for a version mismatch and 0 for an unknown
		// type byte.
		messages = decoded;
	}
}
