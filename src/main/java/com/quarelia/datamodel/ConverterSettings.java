/*
 * Abstract reader for a tagged binary format that builds a map of named column sources. Subclasses
 * supply the primitive reads (integers, doubles, strings, texts, longs) and the positioning calls.
 * This class adds tag checks on top of them, along with string values that are either read inline
 * or referred to by index into a list of strings already seen, attribute maps and field readers.
 * readColumns reads tag-2 entries until tag 254 ends the section. Each entry gives a name, a
 * required tag 19 and a column whose fields readField builds from a type code and optional
 * attributes. close releases the stream and the resource.
 */
package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ConverterSettings extends BinaryDataReader {
	/**
	 * Strings seen so far, in first-seen order and without duplicates; a tag-255 string value
	 * refers to them by 1-based position.
	 */
	protected List<String> strings = new ArrayList<>();
	/**
	 * Column sources by name, filled by readColumns; a repeated name replaces the earlier entry,
	 * and a value may be null when readColumn returns null.
	 */
	private HashMap<String, ColumnDataSource> columns = new HashMap<>();
	protected FileInputStream inputStream;
	private Resource resource;
	/**
	 * Static and shared by every instance; the static initializer sets it to a two-element array.
	 */
	private static int[] intBuffer;
	/**
	 * Messages and attribute keys used by the checks below, filled once by the static initializer.
	 */
	private static final String[] stringTable;

	static {
		String[] decoded = new String[13];
		setIntBuffer(new int[2]);
		// The second call starts at the count the first one returns, so its entries follow the
		// first call's entries in the table.
		int count = decodeInto(decoded, 0, "", 6, 81);
		decodeInto(decoded, count, "", 7, 55);
		stringTable = decoded;
	}

	// Reads length-prefixed segments from the encoded text and stores each unscrambled segment in the table
	private static int decodeInto(String[] table, int count, String encoded, int segmentLength, int key) {
		int encodedLength = encoded.length();
		int pos = -1;
		if (encoded.isEmpty()) return count;
		while (true) {
			pos++;
			// Each segment starts just past its length character; the first starts at index 0
			// because pos begins at -1.
			table[count++] = unscramble(encoded.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= encodedLength) {
				return count;
			}
			// The character right after a segment is taken as the length of the next segment.
			segmentLength = encoded.charAt(pos);
		}
	}

	/**
	 * XORs each character with the key combined with a mask that cycles with period seven over the
	 * character index, then interns the result.
	 */
	private static String unscramble(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 26;
					break;
				case 4:
					mask = 16;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 74;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public abstract Integer readInteger() throws Exception;

	public abstract double readDouble() throws Exception;

	public abstract String readString() throws Exception;

	public abstract String readText() throws Exception;

	protected abstract void skip() throws Exception;

	/**
	 * Keeps the resource so close can release it, and takes over the stream the superclass opened
	 * from it.
	 */
	public ConverterSettings(Resource resource) throws IOException {
		super(resource);
		this.resource = resource;
		this.inputStream = super.inputStream;
	}

	public HashMap<String, ColumnDataSource> getColumns() {
		return this.columns;
	}

	/**
	 * A tag is the part of an integer that ProtocolCodes.lowByte extracts; readStringValue uses
	 * the remaining bits to carry a string index.
	 */
	protected int readTag() throws Exception {
		return ProtocolCodes.lowByte(this.readInteger());
	}

	/**
	 * The tag is consumed whether or not it matches; a mismatch throws with a message holding both
	 * the tag read and the expected one.
	 */
	protected int expectTag(int expected) throws Exception {
		int tag = this.readTag();
		if (tag == expected) {
			return tag;
		} else {
			throw new IllegalStateException(stringTable[8] + tag + stringTable[4] + expected);
		}
	}

	protected int expectInt(int expected) throws Exception {
		int value = this.readInteger();
		if (value == expected) {
			return value;
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Uses readString rather than readStringValue, so it neither consults nor extends the strings
	 * list, unlike expectText.
	 */
	protected String expectString(String expected) throws Exception {
		String value = this.readString();
		if (value.equals(expected)) {
			return value;
		} else {
			throw new IllegalStateException(stringTable[12] + value + stringTable[9] + expected + "");
		}
	}

	protected String expectText(String expected) throws Exception {
		String value = this.readStringValue();
		if (value.equals(expected)) {
			return value;
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Tag 1 means the text follows inline; tag 255 means the shifted bits give a 1-based index, so
	 * a shifted value of 3 yields strings.get(2); any other tag throws. Every result is then added
	 * to strings if new, which lets an inline string be referred to later by its position in
	 * first-read order.
	 */
	protected String readStringValue() throws Exception {
		int tagValue = this.readInteger();
		String result = null;
		switch (ProtocolCodes.lowByte(tagValue)) {
			case 1:
				result = this.readText();
				break;
			case 255:
				result = this.stringAt(ProtocolCodes.shiftRight8(tagValue));
				break;
			default:
				throw new IllegalStateException();
		}

		this.addString(result);
		return result;
	}

	protected int expectEndTag() throws Exception {
		return this.expectTag(254);
	}

	/**
	 * Loops until tag 254; tag 2 starts a named column whose body must be preceded by tag 19 (8 +
	 * 11), and any other tag throws.
	 */
	protected void readColumns() throws Exception {
		int[] s = getIntBuffer();

		do {
			int kind = this.readTag();
			switch (kind) {
				case 2:
					String name = this.readStringValue();
					this.expectTag(8 + 11);
					ColumnDataSource c = this.readColumn(name);
					this.columns.put(name, c);
					break;
				case 254:
					return;
				default:
					throw new IllegalStateException();
			}
		} while (s != null);

	}

	/**
	 * Reads a field count, then that many field readers, then an attribute map that can rename the
	 * columns. The source is returned only when the attributes hold a certain key and a certain
	 * list entry; otherwise the result is null.
	 */
	protected ColumnDataSource readColumn(String name) throws Exception {
		int[] overs = getIntBuffer();
		int fieldCount = this.readInteger();
		ColumnDataSource columnDataSource = new ColumnDataSource(name);

		for (; fieldCount > 0; --fieldCount) {
			columnDataSource.addColumn(this.readField());
			if (overs == null) {
				break;
			}
		}

		LinkedHashMap attrs = this.readAttributes();
		if (attrs.containsKey(stringTable[5])) {
			List rename = (List) attrs.get(stringTable[3]);
			columnDataSource.renameColumns(rename);
		}

		return attrs.containsKey(stringTable[7]) && ((TitledList) attrs.get(stringTable[1])).contains(stringTable[6]) ? columnDataSource : null;
	}

	/**
	 * Reads a type code, a count and a long handle, then picks a reader by kind: 13 is
	 * integer-like (an indexed string option when the attributes match), 14 is double or boolean,
	 * 10 is string choice and 16 is string field. Any other kind returns null. Attributes are read
	 * only when ProtocolCodes.hasFlag200 reports the flag on the type code.
	 */
	protected BinaryReader readField() throws Exception {
		int typeCode = this.readInteger();
		int[] status = getIntBuffer();
		int fieldCount = this.readInteger();
		long handle = this.readLong();
		int kind = ProtocolCodes.lowByte(typeCode);
		if (kind == 16) {
			// For kind 16 the count texts are read inline and discarded.
			for (int i = 0; i < fieldCount; ++i) {
				this.readText();
				if (status == null) {
					break;
				}
			}
		}

		if (kind != 16 || status == null) {
			// For the other kinds the count and the element size from ProtocolCodes.sizeOfType are
			// passed to setInts.
			this.setInts(fieldCount, ProtocolCodes.sizeOfType(kind));
		}

		if (kind == 13) {
			if (ProtocolCodes.hasFlag200(typeCode)) {
				LinkedHashMap attrs = this.readAttributes();
				if (attrs.containsKey(stringTable[1]) && ((TitledList) attrs.get(stringTable[1])).contains(stringTable[2]) && attrs.containsKey(stringTable[0])) {
					return new IndexedStringOption(this, handle, fieldCount, (List) attrs.get(stringTable[10]));
				}
			}

			return new IntLongAdapter(this, handle, fieldCount);
		}

		if (kind == 14) {
			if (ProtocolCodes.hasFlag200(typeCode)) {
				LinkedHashMap attrs = this.readAttributes();
				if (attrs.containsKey(stringTable[1]) && ((TitledList) attrs.get(stringTable[1])).contains(stringTable[11])) {
					return new BooleanOption(this, handle, fieldCount);
				}
			}

			return new DoubleOption(this, handle, fieldCount);
		}

		if (kind == 10) {
			if (ProtocolCodes.hasFlag200(typeCode)) {
				this.readAttributes();
			}

			return new StringChoiceType(this, handle, fieldCount);
		} else if (kind == 16) {
			if (ProtocolCodes.hasFlag200(typeCode)) {
				this.readAttributes();
			}

			return new StringFieldType(this, handle, fieldCount);
		} else {
			return null;
		}
	}

	public abstract void setLong(long position) throws Exception;

	protected abstract long readLong() throws Exception;

	protected abstract void setInts(int count, int size) throws Exception;

	/**
	 * Positions at the handle first, then sets the integer region.
	 */
	public void setLongAndInts(long handle, int intAddr, int intSize) throws Exception {
		this.setLong(handle);
		this.setInts(intAddr, intSize);
	}

	/**
	 * Collects named entries by title until readNamedEntry sees tag 254; a repeated title keeps
	 * the last entry in its original insertion position.
	 */
	private LinkedHashMap<String, TitledList> readAttributes() throws Exception {
		LinkedHashMap properties = new LinkedHashMap();
		int[] c = getIntBuffer();

		TitledList row;
		do {
			row = this.readNamedEntry();
			if (row == null) {
				break;
			}

			properties.put(row.getTitle(), row);
		} while (c != null);

		return properties;
	}

	/**
	 * Uses a linear contains check, so each add costs time proportional to the number of strings
	 * already seen.
	 */
	private void addString(String result) {
		if (!this.strings.contains(result)) {
			this.strings.add(result);
		}

	}

	private String stringAt(int stringKey) throws Exception {
		// A key of 0, or one beyond the list size, throws IndexOutOfBoundsException.
		return this.strings.get(stringKey - 1);
	}

	/**
	 * Returns null at tag 254 to end the map; otherwise reads a key string value, then a value
	 * type of 13, 14 or 16 that selects an integer, double or text list; other types throw.
	 */
	private TitledList readNamedEntry() throws Exception {
		int tag = this.readTag();
		if (tag == 254) {
			return null;
		} else {
			String key = this.readStringValue();
			int valueType = ProtocolCodes.lowByte(this.readInteger());
			switch (valueType) {
				case 13:
					return new TitledList<>(key, this.readIntList());
				case 14:
					return new TitledList<>(key, this.readDoubleList());
				case 16:
					return new TitledList<>(key, this.readStringList());
				default:
					throw new IllegalStateException();
			}
		}
	}

	/**
	 * Reads a count and then that many values; a zero or negative count gives an empty list, as it
	 * does in the double and string variants.
	 */
	protected List<Integer> readIntList() throws Exception {
		int[] d = getIntBuffer();
		int n = this.readInteger();

		ArrayList list;
		for (list = new ArrayList(); n > 0; --n) {
			Integer x = this.readInteger();
			list.add(x);
			if (d == null) {
				break;
			}
		}

		return list;
	}

	protected List<Double> readDoubleList() throws Exception {
		int[] v = getIntBuffer();
		int n = this.readInteger();
		ArrayList list = new ArrayList();

		do {
			if (n <= 0) {
				return list;
			}

			double x = this.readDouble();
			--n;
			list.add(x);
		} while (v != null);

		return list;
	}

	protected List<String> readStringList() throws Exception {
		int[] g = getIntBuffer();
		int n = this.readInteger();

		ArrayList list;
		for (list = new ArrayList(); n > 0; --n) {
			String x = this.readText();
			list.add(x);
			if (g == null) {
				break;
			}
		}

		return list;
	}

	/**
	 * An error while closing the stream is ignored so the resource is still released; the resource
	 * may be null.
	 */
	public void close() {
		try {
			this.inputStream.close();
		} catch (IOException ignored) {
		}
		if (this.resource != null) {
			this.resource.release();
		}

	}

	public static void setIntBuffer(int[] x) {
		intBuffer = x;
	}

	public static int[] getIntBuffer() {
		return intBuffer;
	}

}
