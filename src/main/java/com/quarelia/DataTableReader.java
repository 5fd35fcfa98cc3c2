/*
 * Reads a column-oriented binary table into arrays held in fields, then hands them to a ChangeSet.
 * The table is a header followed, for each column, by a name, a type code and that column's
 * values. The public read methods run readRecords to fill names, types and values, then buildTable
 * to wrap those arrays and drop them from the fields, so a reader handles one read at a time. With
 * skip set, values are stepped over and each column gets an empty array, while the stored row
 * count stays readable. loadWithResources reads through a Resource instead, and the static count
 * methods peek at the header of a byte array.
 */
package com.quarelia;

import java.awt.Component;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.quarelia.bean.Bean;
import com.quarelia.util.BinaryCodec;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.ProgressInputStream;
import com.quarelia.util.ServiceException2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

public final class DataTableReader implements DataLoaderFactory, TypeTokens {

	/**
	 * Negative header codes mark the newer layouts; a non-negative first int is instead the column
	 * count of the oldest layout.
	 */
	static final int FORMAT_V1 = -1;
	static final int FORMAT_V2 = -2;

	/**
	 * Caps how many slots an array gets before its elements have actually been read.
	 */
	private static final int ALLOCATION_CHUNK = 64 * 1024;

	private final boolean skip;

	private Resource resources;

	private String[] names;
	private Class[] types;
	private Object[] values;

	private int elementCount;
	/**
	 * rowCount keeps the stored row count even after skip mode sets elementCount to zero.
	 */
	private int rowCount;

	public DataTableReader() {
		this(false);
	}

	public DataTableReader(final boolean skip) {
		this.skip = skip;
	}

	@Override
	public DataSetResult load(final FieldValue format, final TaskNode task, final Component parent, final FormatSettings formatConfig) throws Exception {
		return loadWithResources(format, null, task, parent, formatConfig);
	}

	/**
	 * Exactly one of format and inputResource must be non-null. A format must be a TextFormat,
	 * which is then opened to give the resource, and only a format yields a fingerprint.
	 */
	public DataSetResult loadWithResources(final FieldValue format, final Resource inputResource, final TaskNode task, final Component parent,
			final FormatSettings formatConfig) throws Exception {
		Resource inputResource_ = inputResource;
		final String[] st = getStringTable();
		if (inputResource_ == null && format == null)
			throw new IllegalArgumentException();
		if (inputResource_ != null && format != null)
			throw new IllegalArgumentException();
		if (inputResource_ == null) {
			if (!(format instanceof TextFormat))
				throw new IllegalArgumentException(decodedStrings[0] + format);
			inputResource_ = ((TextFormat) format).open((TaskNode) null);
		}
		resources = inputResource_;
		resources.attach(new DataTableStreamReader(this), task);
		TextFormatFingerprint fingerprint = null;
		if (format != null)
			fingerprint = new TextFormatFingerprint((TextFormat) format);
		// A null default is passed, so buildTable uses DefaultValue.create().
		final ChangeSet changeSet = buildTable(null, formatConfig);
		changeSet.setSource(format);
		final DataSetResult result = new DataSetResult(changeSet, fingerprint);
		if (st != null)
			Bean.setStringTable(new String[2]);
		return result;
	}

	/**
	 * Reads a table from the given bytes.
	 *
	 * @param data
	 *            the data
	 * @param taskObserver
	 *            a task observer
	 * @param formatConfig
	 *            the format configuration
	 * @return the data table
	 */
	public ChangeSet readFromBytes(final byte[] data, final TaskNode taskObserver, final FormatSettings formatConfig) throws IOException {
		return readBytes(data, taskObserver, null, formatConfig);
	}

	private ChangeSet readBytes(final byte[] data, final TaskNode taskObserver, final DefaultValue defaultValue, final FormatSettings formatConfig)
			throws IOException {
		// Clears any resource left from an earlier load, since these bytes are read directly.
		resources = null;
		// The progress stream is given the total byte count so the task observer can report how
		// far reading has got.
		final ProgressInputStream progIn = new ProgressInputStream(new ByteArrayStream(data), data.length);
		progIn.setListener(taskObserver);
		readRecords(new MarkableInputStream(progIn, 100 * 1024));
		return buildTable(defaultValue, formatConfig);
	}

	/**
	 * Retrieves a table from the specified stream.
	 *
	 * @param in
	 *            the input stream containing the table
	 * @param defaultValue
	 *            the default value
	 * @param formatConfig
	 *            the format configuration
	 * @return the data table
	 */
	public ChangeSet readFromStream(final InputStream in, final DefaultValue defaultValue, final FormatSettings formatConfig) throws IOException {
		resources = null;
		readStreamData(in);
		return buildTable(defaultValue, formatConfig);
	}

	/**
	 * Retrieves a table from the specified stream without wrapping it.
	 *
	 * @param in
	 *            the input stream containing the table
	 * @param defaultValue
	 *            the default value
	 * @param formatConfig
	 *            the format configuration
	 * @return the data table
	 */
	public ChangeSet readFromStreamWithOptions(final InputStream in, final DefaultValue defaultValue, final FormatSettings formatConfig)
			throws IOException {
		// Unlike readFromStream, the stream is not wrapped in a MarkableInputStream before
		// parsing.
		resources = null;
		readRecords(in);
		return buildTable(defaultValue, formatConfig);
	}

	public byte[] streamToBytes(final InputStream in) throws IOException {
		resources = null;
		final String[] st = getStringTable();
		final BytesOutputStream bufOut = new BytesOutputStream(10 * 1024);
		// The tee copies every byte the parser consumes into bufOut, so the result holds exactly
		// the bytes of one table.
		final TeeInputStream teeIn = new TeeInputStream(this, in, bufOut);
		readRecords(teeIn);
		final byte[] result = bufOut.toByteArray();
		if (Bean.getRegistryInstance() == null)
			setStringTable(new String[1]);
		return result;
	}

	/**
	 * Returns the column count, at offset 0 in the oldest layout and at offset 4 after a format
	 * code. For example, header ints -1, 3, 100 give 3.
	 */
	public static int readCount(final byte[] data) {
		final int count = BinaryCodec.readInt(data, 0);
		if (count >= 0)
			return count;
		if (count == FORMAT_V1 || count == FORMAT_V2)
			return BinaryCodec.readInt(data, 4);
		throw LocalizedException2.create(decodedStrings[2] + count);
	}

	/**
	 * Returns the row count, at offset 4 in the oldest layout and at offset 8 after a format code.
	 * The header -1, 3, 100 gives 100.
	 */
	public static int readSecondCount(final byte[] data) {
		final int count = BinaryCodec.readInt(data, 0);
		if (count >= 0)
			return BinaryCodec.readInt(data, 4);
		if (count == FORMAT_V1 || count == FORMAT_V2)
			return BinaryCodec.readInt(data, 8);
		throw LocalizedException2.create(decodedStrings[5] + count);
	}

	/**
	 * Needs a prior readRecords. The arrays then pass to the ChangeSet and are cleared here, so
	 * the reader keeps no reference to them and a second build without a new read would pass
	 * nulls.
	 */
	private ChangeSet buildTable(final DefaultValue defaultValue, final FormatSettings formatConfig) {
		Errors.enforceNoStall();
		final ChangeSet result = new ChangeSet(names, types, values, elementCount, defaultValue == null ? DefaultValue.create() : defaultValue,
				formatConfig);
		this.names = null;
		this.types = null;
		this.values = null;
		return result;
	}

	final void readStreamData(final InputStream in) throws IOException {
		final InputStream formatIn = MarkableInputStream.wrap(in, 100 * 1024);
		readRecords(formatIn);
	}

	private void readRecords(final InputStream in) throws IOException {
		final DataInputStream dataIn = new DataInputStream(in);
		// determine data format
		final boolean useUtf;
		final boolean stringTables;
		// In the oldest layout this int is the column count, strings use DataInputStream.readUTF
		// and string columns are always table-coded. After code -1 or -2 the column count follows,
		// strings use BinaryCodec.readUTF, and only -1 uses string tables.
		final int formatCodeOrColCount = dataIn.readInt();
		final int columnCount;
		if (formatCodeOrColCount >= 0) {
			useUtf = false;
			stringTables = true;
			columnCount = formatCodeOrColCount;
		} else if (formatCodeOrColCount == FORMAT_V1 || formatCodeOrColCount == FORMAT_V2) {
			useUtf = true;
			columnCount = dataIn.readInt();
			stringTables = formatCodeOrColCount == FORMAT_V1;
		} else
			throw LocalizedException2.create(decodedStrings[5] + formatCodeOrColCount);
		// number of rows
		rowCount = elementCount = dataIn.readInt();
		names = new String[initialCapacity(columnCount)];
		values = new Object[initialCapacity(columnCount)];
		types = new Class[initialCapacity(columnCount)];
		for (int col = 0; col < columnCount; col++) {
			// The three column arrays grow together, so they always keep the same length.
			if (col == names.length) {
				final int newLength = grownCapacity(col, columnCount);
				names = Arrays.copyOf(names, newLength);
				values = Arrays.copyOf(values, newLength);
				types = Arrays.copyOf(types, newLength);
			}
			names[col] = dataIn.readUTF();
			final int refColId = dataIn.readInt();
			// Type code 1 has one byte per row, turned into one of two localized labels, so the
			// column is stored as strings.
			if (refColId == 1) {
				types[col] = outputFile;
				if (skip) {
					values[col] = new String[0];
					dataIn.skipBytes(elementCount);
				} else {
					String[] strings = new String[initialCapacity(elementCount)];
					for (int i = 0; i < elementCount; i++) {
						if (i == strings.length)
							strings = Arrays.copyOf(strings, grownCapacity(i, elementCount));
						strings[i] = dataIn.readBoolean() ? Messages.lookup(decodedStrings[4]) : Messages.lookup(decodedStrings[3]);
					}
					values[col] = strings;
				}
			} else if (refColId == 3) {
				// Type code 3 has eight-byte doubles.
				types[col] = hasRemoteFile;
				if (skip) {
					values[col] = new double[0];
					dataIn.skipBytes(8 * elementCount);
				} else {
					double[] ints = new double[initialCapacity(elementCount)];
					for (int i = 0; i < elementCount; i++) {
						if (i == ints.length)
							ints = Arrays.copyOf(ints, grownCapacity(i, elementCount));
						ints[i] = dataIn.readDouble();
					}
					values[col] = ints;
				}
			} else if (refColId == 2) {
				// Type codes 2 and 5 both have eight-byte longs, each with its own type token.
				types[col] = LEFT_TAG;
				if (skip) {
					values[col] = new long[0];
					dataIn.skipBytes(8 * elementCount);
				} else {
					long[] reals = new long[initialCapacity(elementCount)];
					for (int i = 0; i < elementCount; i++) {
						if (i == reals.length)
							reals = Arrays.copyOf(reals, grownCapacity(i, elementCount));
						reals[i] = dataIn.readLong();
					}
					values[col] = reals;
				}
			} else if (refColId == 5) {
				types[col] = PROTOCOL_ZIP;
				if (skip) {
					values[col] = new long[0];
					dataIn.skipBytes(8 * elementCount);
				} else {
					long[] times = new long[initialCapacity(elementCount)];
					for (int i = 0; i < elementCount; i++) {
						if (i == times.length)
							times = Arrays.copyOf(times, grownCapacity(i, elementCount));
						times[i] = dataIn.readLong();
					}
					values[col] = times;
				}
			} else if (refColId == 4) {
				// Type code 4 holds strings, stored either as a table of unique strings plus one
				// four-byte index per row, or as one string per row.
				types[col] = outputFile;
				if (stringTables) {
					// unique strings followed by one index per row
					final int uniCount = dataIn.readInt();
					// Even in skip mode the unique strings must be read, because their lengths
					// vary; only the fixed-size indices can be skipped.
					if (skip) {
						values[col] = new String[0];
						for (int u = 0; u < uniCount; u++)
							if (useUtf)
								BinaryCodec.readUTF(dataIn);
							else
								dataIn.readUTF();
						dataIn.skipBytes(4 * elementCount);
					} else {
						String[] uniques = new String[initialCapacity(uniCount)];
						for (int i = 0; i < uniCount; i++) {
							if (i == uniques.length)
								uniques = Arrays.copyOf(uniques, grownCapacity(i, uniCount));
							uniques[i] = useUtf ? BinaryCodec.readUTF(dataIn) : dataIn.readUTF();
						}
						int[] refs = new int[initialCapacity(elementCount)];
						for (int r = 0; r < elementCount; r++) {
							if (r == refs.length)
								refs = Arrays.copyOf(refs, grownCapacity(r, elementCount));
							refs[r] = dataIn.readInt();
						}
						try {
							// StringTable3 builds the per-row values from the uniques and indices.
							// An ArrayIndexOutOfBoundsException raised there is printed and
							// reported as ServiceException2.
							final StringTable3 lookup = new StringTable3(uniques, refs);
							values[col] = lookup.getValues();
						} catch (final ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
							throw new ServiceException2();
						}
					}
				} else {
					if (skip) {
						values[col] = new String[0];
						dataIn.skipBytes(4 * elementCount);
					} else {
						String[] strings = new String[initialCapacity(elementCount)];
						for (int i = 0; i < elementCount; i++) {
							if (i == strings.length)
								strings = Arrays.copyOf(strings, grownCapacity(i, elementCount));
							strings[i] = BinaryCodec.readUTF(dataIn);
						}
						values[col] = strings;
					}
				}
			} else
				throw new RuntimeException(decodedStrings[1] + refColId);
		}

		// Closing the DataInputStream also closes the stream it wraps, including a caller's stream
		// passed to readFromStreamWithOptions.
		dataIn.close();
		// In skip mode the table is built with zero elements, to match the empty value arrays.
		if (skip)
			elementCount = 0;
	}

	/**
	 * A count read from the stream sets up at most 64K slots, so a large stated count allocates
	 * little until its elements are actually read.
	 */
	private static int initialCapacity(final int count) {
		return Math.min(count, ALLOCATION_CHUNK);
	}

	/**
	 * Doubles the length, at least to 64K and never past count; the long product avoids int
	 * overflow. For a count of 200000: 65536 grows to 131072, then to 200000.
	 */
	private static int grownCapacity(final int length, final int count) {
		return (int) Math.min(count, Math.max(ALLOCATION_CHUNK, 2L * length));
	}

	/**
	 * Returns a fresh reader with the same skip setting, since each reader holds the state of one
	 * read.
	 */
	@Override
	public DataTableReader getFactory() {
		return new DataTableReader(skip);
	}

	public int getRowCount() {
		return rowCount;
	}

	public static void setStringTable(final String[] v) {
		stringTable = v;
	}

	public static String[] getStringTable() {
		return stringTable;
	}

	private static String[] stringTable;

	/**
	 * Holds message parts used in error texts and for the boolean labels, built once when the
	 * class loads.
	 */
	private static final String[] decodedStrings = decodeStrings();

	/**
	 * Decodes the message strings used by this class.
	 */
	private static String[] decodeStrings() {
		final String[] decoded = new String[6];
		int index = 0;
		String encoded = "";
		int size = "".length();
		setStringTable(null);
		char chunk = 20;
		int cursor = -1;
		int next = 23;
		boolean lastPart = false;
		if (encoded.length() == 0) return decoded; else while (true) {
			cursor++;
			final char[] arr = encoded.substring(cursor, cursor + chunk).toCharArray();
			int position = 0;
			do {
				arr[position] ^= next ^ (position % 7 == 0 ? 0x7E : position % 7 == 1 ? 0x02 : position % 7 == 2 ? 0x62 : position % 7 == 3 ? 0x2C
						: position % 7 == 4 ? 0x01 : position % 7 == 5 ? 0x1D : 0x0D);
				position++;
			} while (position < arr.length);
			decoded[index++] = new String(arr).intern();
			cursor += chunk;
			if (cursor < size) {
				// each following chunk starts with its length
				chunk = encoded.charAt(cursor);
				continue;
			}
			if (lastPart)
				return decoded;
			// second encoded part, decoded with another key
			encoded = "";
			size = "".length();
			chunk = 3;
			cursor = -1;
			next = 10;
			lastPart = true;
		}
	}

}
