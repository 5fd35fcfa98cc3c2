/*
 * Provides a dataset overlay view whose labels all come from a string table built once at class
 * load, each entry resolved through Messages. The view hides the function control, offers only
 * GROUP_ONE columns and builds its dataset selector with custom values disabled.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.ColumnCategory;
import com.quarelia.ColumnNames;
import com.quarelia.DataTable2;
import com.quarelia.util.Messages;

class ChoiceEditor extends AbstractDatasetOverlayView<OverlayShapeOptions> {

	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		final String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int end = "".length();
		char partLength = '\u001a';
		int pos = -1;
		int key = 117;
		boolean lastPart = false;
		// The first part's length is preset and each later length is the char just before its
		// part. Each char is XORed with the key combined with a mask that cycles every seven
		// positions, and the result is interned. A second pass repeats this with its own key and
		// then stops.
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 37;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 70;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < end) {
				partLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Continue with the second encoded part.
			encoded = "";
			end = "".length();
			partLength = '\u001a';
			pos = -1;
			key = 66;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	ChoiceEditor(final AbstractComponentView host) {
		// The caption is looked up through Messages, and the empty string turns the result into a
		// String.
		super(host, Messages.get(STRINGS[3]) + "");
	}

	@Override
	protected String getModeLabel() {
		return Messages.get(STRINGS[1]);
	}

	@Override
	protected String getDsLabel(final boolean singular) {
		return singular ? Messages.get(STRINGS[2]) : Messages.get(STRINGS[0]);
	}

	@Override
	protected boolean shouldShowFunction() {
		return false;
	}

	@Override
	protected String[] getColumnNames(final DataTable2 data) {
		return ColumnNames.filterValues(data, ColumnCategory.GROUP_ONE);
	}

	@Override
	protected BaseSelector createCurrentDsCombo() {
		// createControl builds the selector, and disabling custom values keeps the user to the
		// values it offers.
		final BaseSelector control = this.createControl(true);
		control.disableCustomValues();
		return control;
	}
}
