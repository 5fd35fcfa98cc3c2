/*
 * Turns each incoming cell into a generated column name: PREFIX followed by the one-based column
 * index, ignoring the cell's text. nextRow answers false after every row, the same stop signal
 * ColumnSink gives. getRows returns the names in arrival order, or null if no cell arrived.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.ProcessingException;

public class GeneratedNameSink extends RowSink {

	private ArrayList<String> rows = null;

	public GeneratedNameSink(TableDataOptions options) {
		super(options, null);
	}

	@Override
	protected boolean nextRow() {
		return false;
	}

	@Override
	protected void addCell(int columnIndex, String value) throws ProcessingException {
		if (rows == null) {
			rows = new ArrayList<>();
		}
		// Column index 0 gives PREFIX + "1" and index 2 gives PREFIX + "3".
		rows.add(PREFIX + (columnIndex + 1));
	}

	public List<String> getRows() {
		return rows;
	}

	static final private String PREFIX;

	// Decodes the prefix, XOR-ed with a rotating key
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 7) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 125;
					break;
				case 4:
					key = 123;
					break;
				case 5:
					key = 105;
					break;
				default:
					key = 46;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (105 ^ key));
			pos++;
		} while (pos < chars.length);
		PREFIX = new String(chars).intern();
	}

}
