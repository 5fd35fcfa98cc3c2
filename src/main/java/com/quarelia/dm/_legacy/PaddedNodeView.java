/*
 * Item selector for LegacyPublishMethod options that refreshes its ExportTargetPanel owner after
 * disposal. It renders each option as a padded radio button whose text joins the item key and the
 * method's value with two decoded label strings.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.ItemSelector;
import com.quarelia.LabeledItem;

import java.awt.Insets;

class PaddedNodeView extends ItemSelector {
	final ExportTargetPanel owner;

	PaddedNodeView(ExportTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onDispose() {
		super.onDispose();
		owner.refresh();
	}

	@Override
	protected FontAwareRadioButton createView(LabeledItem pa, boolean selectMe) {
		// Each item's value must be a LegacyPublishMethod, and its value string is what the button
		// shows after the key.
		final String description = ((LegacyPublishMethod) pa.value).getValue();
		final FontAwareRadioButton button = super.buildView(pa, null, selectMe);

		button.setText(labels8[0] + pa.key + labels8[1] + description);
		// Insets are ordered top, left, bottom, right, which gives 5 pixels of vertical and 2
		// pixels of horizontal padding around the text.
		button.setMargin(new Insets(5, 2, 5, 2));
		return button;
	}
	private static final String[] labels8;

	static {
		// decode the packed label strings:
		final String packed = "";
		final String[] decoded = new String[2];
		int count = 0;
		// The first segment's length is read as the code of this character, the tab, which is 9.
		// Each later length is read the same way from the packed string.
		char segmentLength = '\t';
		int position = -1;
		if (packed.length() > 0) do {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 30;
					break;
				}
				// Each character is XORed with a key that repeats every seven positions.
				chars[index] = (char) (chars[index] ^ (104 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packed.length()) {
				segmentLength = packed.charAt(position);
			}
		} while (position < packed.length());
		labels8 = decoded;
	}
}
