package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an R data file: the named objects of its top-level pair list, each data frame as a
 * {@link ColumnDataSource} whose columns read their values from the file when asked.
 * Subclasses read the file's encoding (XDR binary or ASCII).
 */
public abstract class BinaryDataReader {

	private static final int LIST = 2;
	private static final int SYMBOL = 1;
	private static final int REFERENCE = 255;
	private static final int LOGICAL_VECTOR = 10;
	private static final int STRING_VECTOR = 16;
	private static final int GENERIC_VECTOR = 19;

	/** Scratch buffer that the copy loops read; present while the reader classes are loaded. */
	private static int[] intBuffer = new int[4];

	public static int[] getIntBuffer() {
		return intBuffer;
	}

	public static void setIntBuffer(int[] buffer) {
		intBuffer = buffer;
	}

	protected final Resource resource;
	protected final FileInputStream inputStream;
	private final Map<String, ColumnDataSource> columns = new LinkedHashMap<>();
	/** The symbols read so far, which later references name by their place. */
	private final List<String> symbols = new ArrayList<>();

	public BinaryDataReader(Resource resource) throws IOException {
		this.resource = resource;
		this.inputStream = new FileInputStream(resource.getFile());
	}

	/** Reads past the file's header. */
	protected abstract void skip() throws Exception;

	/** The next integer; null for R's missing value. */
	public abstract Integer readInteger() throws Exception;

	public abstract double readDouble() throws Exception;

	/** The next line of the file. */
	public abstract String readString() throws Exception;

	/** The next string item (CHARSXP); null for a missing value. */
	public abstract String readText() throws Exception;

	/** The reader's position in the file. */
	protected abstract long readLong() throws Exception;

	public abstract void setLong(long l) throws Exception;

	/** Moves past number values of itemSize bytes each. */
	protected abstract void setInts(int number, int itemSize) throws Exception;

	public Integer readInt() throws Exception {
		return readInteger();
	}

	/**
	 * Reads the flags of the next item and checks its type; for a vector type, reads its length too.
	 * @return the flags
	 */
	protected int expectTag(int type) throws Exception {
		int flags = readFlags();
		if (ProtocolCodes.lowByte(flags) != type) {
			throw new IOException("Expected item type " + type + " but found " + ProtocolCodes.lowByte(flags));
		}
		if (isVector(type)) {
			readInteger();
		}
		return flags;
	}

	protected String expectString(String expected) throws Exception {
		String found = readString();
		if (!found.equals(expected)) {
			throw new IOException("Expected \"" + expected + "\" but found \"" + found + "\"");
		}
		return found;
	}

	protected int expectInt(int expected) throws Exception {
		Integer found = readInteger();
		if (found == null || found != expected) {
			throw new IOException("Expected " + expected + " but found " + found);
		}
		return found;
	}

	/** The data frames of the file by name. */
	public Map<String, ColumnDataSource> getColumns() {
		return columns;
	}

	public void close() throws IOException {
		inputStream.close();
	}

	/**
	 * Reads the top-level pair list: each entry a named object; data frames become column sources.
	 */
	protected void readColumns() throws Exception {
		while (true) {
			int flags = readFlags();
			if (ProtocolCodes.lowByte(flags) != LIST) {
				return;
			}
			if (ProtocolCodes.hasFlag200(flags)) {
				readItem();
			}
			String name = ProtocolCodes.hasFlag400(flags) ? readSymbol() : null;
			int valueFlags = readFlags();
			if (ProtocolCodes.lowByte(valueFlags) == GENERIC_VECTOR) {
				ColumnDataSource source = readTable(name, valueFlags);
				columns.put(name, source);
			} else {
				readItemBody(valueFlags);
			}
		}
	}

	private ColumnDataSource readTable(String name, int flags) throws Exception {
		ColumnDataSource source = new ColumnDataSource(name);
		int size = readInteger();
		for (int i = 0; i < size; i++) {
			source.addColumn(readColumn());
		}
		if (ProtocolCodes.hasFlag200(flags)) {
			Map<String, Object> attributes = readAttributes();
			Object names = attributes.get("names");
			if (names instanceof List && ((List<?>) names).size() == size) {
				List<String> values = new ArrayList<>();
				for (Object value : (List<?>) names) {
					values.add(String.valueOf(value));
				}
				source.renameColumns(values);
			}
		}
		return source;
	}

	private BinaryReader readColumn() throws Exception {
		long start = readLong();
		int flags = readFlags();
		int type = ProtocolCodes.lowByte(flags);
		int size = readInteger();
		long first = readLong();
		BinaryReader column;
		switch (type) {
		case ProtocolCodes.TYPE_DOUBLE_CODE:
			setInts(size, 8);
			column = new DoubleOption(this, first, size);
			break;
		case ProtocolCodes.TYPE_LONG_CODE:
		case LOGICAL_VECTOR:
			setInts(size, 4);
			column = new IntLongAdapter(this, first, size);
			break;
		case STRING_VECTOR:
			for (int i = 0; i < size; i++) {
				readText();
			}
			column = new StringFieldType(this, start, size);
			break;
		default:
			throw new IOException("Unsupported column type " + type);
		}
		if (ProtocolCodes.hasFlag200(flags)) {
			Map<String, Object> attributes = readAttributes();
			Object levels = attributes.get("levels");
			if (type == ProtocolCodes.TYPE_LONG_CODE && levels instanceof List) {
				List<String> values = new ArrayList<>();
				for (Object value : (List<?>) levels) {
					values.add(value == null ? null : value.toString());
				}
				column = new IndexedStringOption(this, first, size, values);
			}
		}
		return column;
	}

	/** Reads an attribute pair list, from the flags of its first entry on. */
	private Map<String, Object> readAttributes() throws Exception {
		Map<String, Object> attributes = new LinkedHashMap<>();
		int flags = readFlags();
		while (ProtocolCodes.lowByte(flags) == LIST) {
			if (ProtocolCodes.hasFlag200(flags)) {
				readItem();
			}
			String tag = ProtocolCodes.hasFlag400(flags) ? readSymbol() : null;
			attributes.put(tag, readItem());
			flags = readFlags();
		}
		return attributes;
	}

	/** Reads a symbol: its name, or the name of the earlier symbol that a reference points at. */
	private String readSymbol() throws Exception {
		int flags = readFlags();
		switch (ProtocolCodes.lowByte(flags)) {
		case SYMBOL:
			return addSymbol(readText());
		case REFERENCE:
			return symbolAt(flags);
		default:
			return null;
		}
	}

	private String addSymbol(String name) {
		symbols.add(name);
		return name;
	}

	/** The symbol a reference names: its index (from 1) is packed in the flags, or follows them where it is 0. */
	private String symbolAt(int flags) throws Exception {
		int index = ProtocolCodes.shiftRight8(flags);
		if (index == 0) {
			index = readInteger();
		}
		return index > 0 && index <= symbols.size() ? symbols.get(index - 1) : null;
	}

	/** Reads one item; answers the strings of a string vector, else null. */
	private Object readItem() throws Exception {
		return readItemBody(readFlags());
	}

	private Object readItemBody(int flags) throws Exception {
		int type = ProtocolCodes.lowByte(flags);
		Object result = null;
		switch (type) {
		case ProtocolCodes.CODE_254:
		case ProtocolCodes.CODE_242:
			return null;
		case REFERENCE:
			return symbolAt(flags);
		case SYMBOL:
			return addSymbol(readText());
		case LIST:
			if (ProtocolCodes.hasFlag200(flags)) {
				readItem();
			}
			if (ProtocolCodes.hasFlag400(flags)) {
				readItem();
			}
			readItem();
			readItem();
			return null;
		case ProtocolCodes.CODE_9: {
			int size = readInteger();
			setInts(Math.max(size, 0), 1);
			return null;
		}
		case STRING_VECTOR: {
			int size = readInteger();
			List<String> values = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				values.add(readText());
			}
			result = values;
			break;
		}
		case ProtocolCodes.TYPE_LONG_CODE:
		case LOGICAL_VECTOR:
			setInts(readInteger(), 4);
			break;
		case ProtocolCodes.TYPE_DOUBLE_CODE:
			setInts(readInteger(), 8);
			break;
		case GENERIC_VECTOR: {
			int size = readInteger();
			for (int i = 0; i < size; i++) {
				readItem();
			}
			break;
		}
		default:
			throw new IOException("Unsupported item type " + type);
		}
		if (ProtocolCodes.hasFlag200(flags)) {
			readAttributes();
		}
		return result;
	}

	private int readFlags() throws Exception {
		Integer flags = readInteger();
		if (flags == null) {
			throw new IOException("Missing item flags");
		}
		return flags;
	}

	private static boolean isVector(int type) {
		return type == STRING_VECTOR || type == GENERIC_VECTOR || type == LOGICAL_VECTOR
				|| type == ProtocolCodes.TYPE_LONG_CODE || type == ProtocolCodes.TYPE_DOUBLE_CODE;
	}
}
