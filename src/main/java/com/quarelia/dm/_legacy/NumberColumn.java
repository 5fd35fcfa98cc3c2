/*
 * Numeric column updater. It reads numbers from data table cells and rejects cells the table does
 * not report as numeric. It hands its superclass a NumericTagConverter and an AsfLongTagField,
 * both built from the same constructor string.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.Messages;

final class NumberColumn extends ValueTagUpdater<Number> {

	private static final String[] strings;

	// Decodes the packed string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001a';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 10;
						break;
					case 1:
						key = 7;
						break;
					case 2:
						key = 45;
						break;
					case 3:
						key = 89;
						break;
					case 4:
						key = 96;
						break;
					case 5:
						key = 60;
						break;
					default:
						key = 30;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (115 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	NumberColumn(AudioTagReader owner, ColumnSpec spec, String defaultValue) {
		// The converter gets the string unchanged. The field's name is strings[1] followed by that
		// string, and its second argument is 0.
		super(owner, spec, createRangeFilter(defaultValue), createDefaultFilter(defaultValue));
	}

	/**
	 * Read a value from a datatable cell.
	 */
	@Override
	protected Number readRawValue(DataTable2 table, int objectIndex, int fieldIndex) {
		// Reads through table.getNumber, passing the object index first and the field index
		// second.
		return table.getNumber(objectIndex, fieldIndex);
	}
	
	@Override
	protected boolean validate(DataTable2 table, int objectIndex, int fieldIndex, ReportBuilder report) {
		// A non-numeric cell adds a formatted message naming the column to the report's uniqueIds
		// and returns false, so the superclass check never runs. Numeric cells go on to
		// super.validate.
		if (!table.isNumber(objectIndex)) {
			final String mess = Messages.format(strings[0], table.getColumnName(objectIndex));
			report.uniqueIds.add(mess);
			return false;
		}
		return super.validate(table, objectIndex, fieldIndex, report);
	}

	private static TagHandlerBase<Number> createRangeFilter(String name) {
		return new NumericTagConverter(name);
	}
	
	private static TagHandlerBase<Number> createDefaultFilter(String name) {
		return new AsfLongTagField(strings[1] + name, 0);
	}

}
