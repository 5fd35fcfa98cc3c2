/*
 * Loads a report view. The input is taken as a ReportRequest2, its internal report name selects a
 * source from FormatRegistry, and the fetched DataTable is tagged with the input and wrapped in a
 * ContextBinding. The error message text comes from a two-entry string table decoded at class
 * load. getFactory returns the object itself.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.ContextBinding;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class ReportViewFactory implements Node3 {

	private static final String[] strings;

	// decodes the class's string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// The first entry is 20 chars long; each later entry's length is the char just before it.
		char partLength = '\u0014';
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 79;
					break;
				default:
					mask = 115;
					break;
				}
				// Each char is XORed with 50 ^ mask; at position 0 that is 50 ^ 9 = 59.
				chars[index] = (char) (chars[index] ^ (50 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			// There is only one part, so the loop ends once the text is used up.
			break;
		}
		strings = decoded;
	}

	@Override
	public ContextBinding load(FieldValue input, TaskNode task, Component component, FormatSettings productConfiguration) throws Exception {

		// Any other FieldValue type fails here with ClassCastException.
		ReportRequest2 rr = (ReportRequest2) input;

		AbstractRemoteSource formatFactory = FormatRegistry.findByName(rr.reportNameInternal);

		// An unknown name fails with an unchecked exception whose message puts the name between
		// two table entries.
		if (formatFactory == null) {
			throw new RuntimeException(strings[1] + rr.reportNameInternal + strings[0]);
		}

		DataTable dt = formatFactory.fetchAll(rr, task, productConfiguration);
		// Records the request on the table so the result can be traced back to it.
		dt.setSource(input);

		return new ContextBinding(dt);

	}

	@Override
	public Node3 getFactory() {
		return this;
	}

}
