/*
 * Serializes one column of values of a single DataType2 to bytes: an 8-byte header holding a type
 * code and the value count, a body that subclasses produce from the chunks, then a type-dependent
 * trailer. Strings are dictionary-encoded, so each chunk is an id and the trailer lists the
 * distinct strings. Longs and doubles are stored as 8-byte double bits, and dates as seconds
 * followed by the time zone ID. The header reads count when writeTo runs, so all values must be
 * written before writeTo is called.
 */
package com.quarelia.datamodel;

import com.google.common.primitives.Longs;
import com.quarelia.ByteOutputBuffer;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.TimeZoneUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public abstract class ValueWriter {

	/**
	 * Counts every chunk written, including null markers.
	 */
	protected int count;
	private static final byte[]	footer	     = ProtocolCodes.intToBytes(254);
	private static final byte[]	prefix	     = {};
	private static final byte[]	header	     = {};

	protected com.quarelia.bean.restapi.DataType2 valueType;
	/**
	 * Exists only for the STRING type, so writeString requires that type.
	 */
	protected LinkedHashMap<String, Integer> stringTable = null;

	public ValueWriter(final com.quarelia.bean.restapi.DataType2 valueType) throws IOException {
		this.valueType = valueType;
		if (valueType == DataType2.STRING) {
			stringTable = new LinkedHashMap<>();
		}
	}

	public int getCount() {
		return count;
	}

	protected abstract void open();

	protected abstract void writeBody(OutputStream out) throws IOException;

	/**
	 * Order matters: the header's count must already be final before the body is written, and the
	 * trailer describes what the body referenced.
	 */
	protected void writeTo(final OutputStream out) throws IOException {
		out.write(buildHeader());
		writeBody(out);
		out.write(buildTrailer());
	}

	protected void writeChunk(final byte[] val) throws IOException {
		count++;
		writeBytes(val);
	}

	protected abstract void writeBytes(byte[] val) throws IOException;

	public void writeValue(final Object value) throws IOException {
		if (value == null) {
			writeNull();
			return;
		} else {
			// Types without a case write nothing and leave count unchanged; LONG and DATE values
			// must be Long objects for the cast to succeed.
			switch (valueType) {
				case STRING:
					writeString(value.toString());
					break;
				case LONG:
				case DATE:
					writeLong((Long) value);
					break;
				case DOUBLE:
					writeDouble((Double) value);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The null marker depends on whether the column is a string column.
	 */
	private void writeNull() throws IOException {
		if (valueType == DataType2.STRING) {
			writeChunk(ProtocolCodes.EMPTY_BYTES_1);
		} else {
			writeChunk(ProtocolCodes.EMPTY_BYTES_2);
		}
	}

	public void writeDouble(final Double val) throws IOException {
		// Guava writes the 8 bytes of the long bits in big-endian order.
		writeChunk(Longs.toByteArray(Double.doubleToLongBits(val)));
	}

	public void writeLong(final Long val) throws IOException {
		if (valueType == DataType2.DATE) {
			// The cast happens before the division, so 1,500 ms becomes 1.5 rather than 1.
			writeDouble((double) val / 1000);
		} else {
			writeDouble(val.doubleValue());
		}
	}

	public void writeString(final String val) throws IOException {
		int id;
		// For the input "a", "b", "a" the ids are 1, 2, 1 and the table ends with 2 entries.
		if (stringTable.containsKey(val)) {
			id = stringTable.get(val);
		} else {
			//ids must begin at 1.
			id = 1 + stringTable.size();
			stringTable.put(val, id);
		}
		writeChunk(ProtocolCodes.intToBytes(id));
	}

	protected byte[] buildHeader() {
		final byte[] byteArray = new byte[8];

		// Bytes 0 to 3 hold the type code and bytes 4 to 7 hold the count.
		switch (valueType) {
			case STRING:
				final byte[] typeStr = ProtocolCodes.intToBytes(781);
				System.arraycopy(typeStr, 0, byteArray, 0, 4);
				System.arraycopy(ProtocolCodes.intToBytes(count), 0, byteArray, 4, 4);
				break;
			case DATE:
				final byte[] typeDate = ProtocolCodes.intToBytes(782);
				System.arraycopy(typeDate, 0, byteArray, 0, 4);
				System.arraycopy(ProtocolCodes.intToBytes(count), 0, byteArray, 4, 4);
				break;
			default:
				// every other type shares type code 14
				final byte[] typeObject = ProtocolCodes.intToBytes(14);
				System.arraycopy(typeObject, 0, byteArray, 0, 4);
				System.arraycopy(ProtocolCodes.intToBytes(count), 0, byteArray, 4, 4);
				break;
		}


		return byteArray;
	}

	protected byte[] buildTrailer() throws IOException {
		switch (valueType) {
			case STRING:
				return buildStringTable();
			case DATE:
				return buildIdentifier();
			default:
				return new byte[0];
		}
	}

	public static byte[] buildIdentifier() {
		// The layout is the (empty) prefix, a 4-byte length, the UTF-8 ID bytes, then the footer;
		// for example, "UTC" gives 0 + 4 + 3 + 4 = 11 bytes.
		final byte[] rawIdentifier = TimeZoneUtil.getTimeZone().getID().getBytes(StandardCharsets.UTF_8);
		final byte[] lengthOfIdentifier = ProtocolCodes.intToBytes(rawIdentifier.length);
		final byte[] identifierByteArray = new byte[prefix.length + 4 + rawIdentifier.length + 4];

		System.arraycopy(prefix, 0, identifierByteArray, 0, prefix.length);
		System.arraycopy(lengthOfIdentifier, 0, identifierByteArray, prefix.length, lengthOfIdentifier.length);
		System.arraycopy(rawIdentifier, 0, identifierByteArray, prefix.length + lengthOfIdentifier.length, rawIdentifier.length);
		System.arraycopy(footer, 0, identifierByteArray, prefix.length + lengthOfIdentifier.length + rawIdentifier.length, footer.length);

		return identifierByteArray;
	}

	private byte[] buildStringTable() throws IOException {
		final ByteOutputBuffer toHexOut = new ByteOutputBuffer(10000);
		toHexOut.write(header);
		toHexOut.write(ProtocolCodes.intToBytes(stringTable.size()));
		// The LinkedHashMap keeps insertion order, and ids were assigned in that order, so the
		// string at position k has id k + 1.
		for (final String s : stringTable.keySet()) {
			toHexOut.write(ProtocolCodes.encodeString(s));
		}
		toHexOut.write(footer);
		return toHexOut.toByteArray();
	}

}
