/*
 * Item selector for an ExcelSettingsPanel that builds its own radio buttons. Each button's text
 * joins two fixed label parts, the item key, and a description chosen from the item's value and
 * the importer mode. A selection change runs the base handling, then commits the panel's edits and
 * updates its control states.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ValueUtils;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.ItemSelector;
import com.quarelia.LabeledItem;

import java.awt.Insets;

class LabelledButtonRenderer extends ItemSelector {
	final ExcelSettingsPanel owner;
	private static final String[] labelParts;

	// Decodes the packed string constants.
	static {
		final String packed = "";
		final String[] decoded = new String[2];
		int count = 0;
		int chunkLength = '\t';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			++offset;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int salt;
				switch (pos % 7) {
				case 0:
					salt = 51;
					break;
				case 1:
					salt = 6;
					break;
				case 2:
					salt = 111;
					break;
				case 3:
					salt = 26;
					break;
				case 4:
					salt = 59;
					break;
				case 5:
					salt = 1;
					break;
				default:
					salt = 102;
					break;
				}
				// Each character is XORed with a value from a seven-entry key cycle, chosen by its
				// position in the chunk.
				chars[pos] = (char) (chars[pos] ^ (114 ^ salt));
				++pos;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packed.length()) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		labelParts = decoded;
	}

	LabelledButtonRenderer(final ExcelSettingsPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.commitChanges();
		owner.updateControlStates();
	}

	@Override
	protected FontAwareRadioButton createButton(final LabeledItem item, final boolean vertical) {
		final int mode = SpreadsheetImporter2.modeCheck();
		final String value = (String) item.value;
		String label;

		// With mode 1, the csv key gets the multiple-selection label and the direct key gets the
		// single-selection label. With mode 0, the csv key falls through to the direct-key test
		// and the direct key gets the description text. Any other value gets the description text.
		pick: {
			if (ValueUtils.equalObjects(value, ExcelSettingsPanel.csvKey)) {
				label = ExcelSettingsPanel.multipleSelectionLabel;
				if (mode != 0) break pick;
			}
			if (ValueUtils.equalObjects(value, ExcelSettingsPanel.directKey)) {
				label = ExcelSettingsPanel.singleSelectionLabel;
				if (mode == 0) label = ExcelSettingsPanel.descriptionText;
			}
			else {
				label = ExcelSettingsPanel.descriptionText;
			}
		}

		final FontAwareRadioButton button = super.createRadioButton(item, null, vertical);
		button.setText(labelParts[0] + item.key + labelParts[1] + label);
		button.setMargin(new Insets(5, 2, 5, 2));
		return button;
	}
}
