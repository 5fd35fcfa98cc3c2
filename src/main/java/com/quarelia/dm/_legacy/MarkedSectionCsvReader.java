/*
 * Passes on only the CSV rows that lie between a start-marker row and an end-marker row. A row
 * whose first value equals markers[0], ignoring case, opens the section, and one whose first value
 * equals markers[1] closes it. The inSection flag carries this state between calls, so rows must
 * arrive in file order.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

import java.util.List;

/**
 * Reads the marked section of the data file.
 */
public class MarkedSectionCsvReader extends CsvReader {

	private static final String[] markers;
	static {
		// decode the packed marker strings
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char segmentLength = '\r';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] c = packed.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 76;
					break;
				case 4:
					key = 63;
					break;
				case 5:
					key = 21;
					break;
				default:
					key = 13;
					break;
				}
				c[i] = (char) (c[i] ^ (62 ^ key));
				i++;
			} while (i < c.length);
			decoded[count++] = new String(c).intern();
			pos += segmentLength;
			if (pos >= packedLength)
				break;
			segmentLength = packed.charAt(pos);
		}
		markers = decoded;
	}
	
	/**
	 * True while rows are inside the marked section; it starts false, so rows before the first
	 * start marker are dropped.
	 */
	boolean inSection = false;

	public MarkedSectionCsvReader(FormatSettings preferences) {
		super(preferences,',','\"',false);
	}

	@Override
	public void addRow(final List<String> values) {
		// check for end of marked section
		if (inSection && values.size() > 0) {
			// The end check runs before forwarding, so the end-marker row itself is never passed
			// on.
			if (ValueUtils.equalIgnoreCase(values.get(0), markers[1])) {
				inSection = false;
			}
		}
		// process marked section data
		if (inSection) {
			super.addRow(values);
		}
		// check for start of marked section
		if (!inSection) {
			// The start check runs after forwarding, so the start-marker row is skipped; rows
			// [start, x, end] forward only x.
			if (values.size() > 0) {
				if (ValueUtils.equalIgnoreCase(values.get(0), markers[0])) {
					inSection = true;
				}
			}
		}
	}

}
