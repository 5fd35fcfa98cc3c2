/*
 * Lets the user edit the value of one table column through a prompt. It finds the column for the
 * given context and position, then asks for confirmation before changing a visible required
 * column. It prompts with the column's header or description as the starting text, and finally
 * applies the entered value to the source and refreshes it. Dialog titles, labels and errors are
 * message keys from lookupStrings, which is filled once when the class loads.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.Messages;

public class ComponentValueEditor {
	/**
	 * Holds six entries, each read by index in editValue as a message key or as an exception
	 * message. Both exits of the static initializer assign this field.
	 */
	private static final String[] lookupStrings;

	// Decodes the lookup strings when the class is loaded.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0085';
		int pos = -1;
		// Reads successive chunks, each preceded by a length character. Each character is XORed
		// with the current key and a mask that cycles with position modulo 7, and the interned
		// result goes into the next slot.
		if (encoded.length() == 0) lookupStrings = decoded; else decode: while (true) {
			int key = 87;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int phase;
				if (charCount <= 1) {
					phase = 0;
				} else {
					phase = 1;
				}
				while (true) {
					if (phase != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keySnapshot = keyCopy;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitAtEnd = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									lookupStrings = decoded;
									break decode;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										continue decode;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '<';
									pos = -1;
									break;
							}
							key = 17;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						phase = 0;
						continue;
					}
					int keyValue = keyCopy;
					char[] bufferRef = buffer;
					int slot = index;
					while (true) {
						char[] target = bufferRef;
						int slotIndex = slot;
						int keyAtSlot = keyValue;
						char ch = bufferRef[slot];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 94;
								break;
							case 1:
								mask = 34;
								break;
							case 2:
								mask = 27;
								break;
							case 3:
								mask = 5;
								break;
							case 4:
								mask = 29;
								break;
							case 5:
								mask = 38;
								break;
							default:
								mask = 114;
								break;
						}
						target[slotIndex] = (char) (ch ^ (keyAtSlot ^ mask));
						index++;
						if (keyCopy != 0) {
							phase = 1;
							break;
						}
						keyValue = keyCopy;
						bufferRef = buffer;
						slot = keyCopy;
					}
				}
			}
		}
	}

	/** As {@link #editValue(Component, BlockSource, Context2, int, int)}, over the table's formula project. */
	public static boolean editValue(Component parentComponent, DataTable table, Context2 linkUp, int position, int formatCode) {
		return editValue(parentComponent, table.getBlockSource(), linkUp, position, formatCode);
	}

	/**
	 * Returns true only when the user enters a value and it is applied. Returns false when
	 * confirmation is declined or the prompt is cancelled, and throws when no column matches.
	 */
	public static boolean editValue(Component parentComponent, BlockSource source, Context2 linkUp, int position, int formatCode) {
		// A negative index means the context and position match no column. This is raised as an
		// exception rather than returned as false.
		int columnIndex = source.table.findColumn(linkUp, position);
		if (columnIndex < 0) {
			throw new UnsupportedOperationException(lookupStrings[4]);
		}
		else {
			Class<?> type = source.table.getColumnType(columnIndex);
			// The column type is handed to the prompt only for required columns; optional columns
			// get null.
			if (!source.table.getColumnSpec(columnIndex).isRequired()) {
				type = null;
			}
			// The starting text prefers the header, then the description, then the empty string,
			// so the prompt never receives a null pattern.
			String pattern = source.getHeader(columnIndex);
			if (pattern == null) {
				pattern = source.getDescription(columnIndex);
			}
			if (pattern == null) {
				pattern = "";
			}
			// Only visible required columns ask for confirmation, and declining returns before any
			// prompt. Hidden or optional columns go straight to the prompt.
			confirm : {
				if (!source.isHidden(columnIndex)) {
					if (source.table.getColumnSpec(columnIndex).isRequired()) {
						if (Dialogs.confirm(parentComponent, Messages.get(ComponentValueEditor.lookupStrings[1]),
								Messages.format(ComponentValueEditor.lookupStrings[0], new Object[] { source.table.getColumnTitle(columnIndex) }),
								Messages.get(ComponentValueEditor.lookupStrings[5]), Messages.get(ComponentValueEditor.lookupStrings[2]))) {
							break confirm;
						}
						return false;
					}
				}
			}
			final Controller2 target = new Controller2(source.table, columnIndex, null, null);
			final String format = Messages.format(ComponentValueEditor.lookupStrings[3], new Object[] { source.table.getColumnTitle(columnIndex) });

			final String prompt = target.prompt(parentComponent, format, pattern, type, linkUp.getFormat(formatCode));
			// A null answer means the prompt was cancelled, and the source is left unchanged.
			if (prompt == null) {
				return false;
			}
			else {
				final Class<?> resultType = target.getSelectedClass();
				// The value is applied with the class the user picked in the prompt. The refresh
				// makes the new value show.
				source.applyValue(columnIndex, new ErrorContext(prompt), resultType, parentComponent);
				source.refresh(parentComponent);
				return true;
			}
		}
	}
}
