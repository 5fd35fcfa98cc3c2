package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

import java.util.Iterator;

/**
 * Store a query's typed values: one type and multiple values constrained to that type.
 */
public abstract class TypedValue<T> {

	private final Column2 descriptor;
	protected final T value;
	protected final int index;

	/**
	 * Base class for the value for the cube field
	 *
	 * @param descriptor   column with the value's type information
	 * @param value Value we're wrapping in a typed container
	 * @param index row index
	 */
	protected TypedValue(Column2 descriptor, T value, int index) {
		int mode = getMode();
		this.descriptor = descriptor;
		this.value = value;
		this.index = index;
		if (Bean.getRegistryInstance() == null) {
			mode++;
			setMode(mode);
		}
	}
	
	protected abstract int arity();
	protected abstract Object valueAt(int index);

	/**
	 * Get the row indexed value, or null for a marker value in a number column; throw on other type mismatch.
	 * @param i required row index
	 */
	public final Object getValue(int i) {
		int mode = modeCode();

		Object value = valueAt(i);

		FieldType2 type = descriptor.getType();
		if (matchesType(type, value)) {
			if (mode == 0) {

				Bean.setStrings(new String[3]);

			}

			return value;

		} else if (type == FieldType2.NUMBER) {

			if (strings[2].equals(value)) {

				return null;

			}

		}

		throw new IllegalStateException(strings[1] + value + strings[0] + type);

	}

	private boolean matchesType(FieldType2 type, Object value) {
		int mode = modeCode();

		if (value == null) { return (mode != 0); }
		
		if (value instanceof ValueRange2) {
			
			ValueRange2 range = (ValueRange2) value;
			FieldType2 base = type.getBaseType();

			boolean allBounds;

			if (type.isRange() && matchesAnyClass(base, range.lower) && matchesAnyClass(base, range.upper)) {
				allBounds = true;
			} else {
				allBounds = false;
			}
			
			if (mode != 0) {
				return allBounds;
			}

		}
		
		return matchesAnyClass(type, value);
	}

	private boolean matchesAnyClass(FieldType2 type, Object value) {
		int mode = getMode();

		Iterator<?> bases = type.getJavaClasses().iterator();
		while(bases.hasNext()) {
			Class<?> base = (Class<?>) bases.next();
			if (base.isInstance(value)) return true;
			if (mode != 0) {
				break;
			}
		}

		// This value is not located anywhere within our allowed classes
		return false;
	}

	private static int mode;

	public static void setMode(int mode) {
		TypedValue.mode = mode;
	}

	public static int getMode() {
		return mode;
	}

	public static int modeCode() {
		int mode = getMode();
		int code;

		if (mode == 0) {
			code = 17;
		} else {
			code = 0;
		}

		return code;
	}

	private static final String[] strings;

	static {
		String[] array = new String[3];
		int arrayIndex = 0;

		setMode(0);
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0012';
		int pos = -1;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int charIndex = 0;
			// Each character is XOR-ed with 122 and a key cycling over seven values
			do {
				int cycle;
				switch (charIndex % 7) {
					case 0:
						cycle = 9;
						break;
					case 1:
						cycle = 46;
						break;
					case 2:
						cycle = 82;
						break;
					case 3:
						cycle = 46;
						break;
					case 4:
						cycle = 19;
						break;
					case 5:
						cycle = 94;
						break;
					default:
						cycle = 83;
						break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (122 ^ cycle));
			} while (++charIndex < chars.length);
			array[arrayIndex++] = new String(chars).intern();
			if ((pos += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}

		strings = array;
	}
}
