/*
 * Item selector that shows each DurationType option as a radio button and refreshes its
 * VideoSearchOptionsPanel owner once the base disposal is done. The button text joins the type's
 * display name and description with two decoded label strings, which are built once when the class
 * loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.ItemSelector;
import com.quarelia.LabeledItem;

class DescribedNodeView extends ItemSelector {
	final VideoSearchOptionsPanel owner;

	DescribedNodeView(VideoSearchOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onDispose() {
		super.onDispose();
		owner.refresh();
	}

	@Override
	protected FontAwareRadioButton createView(LabeledItem pa, boolean selectMe) {
		// The cast requires that every item passed to this selector holds a DurationType, or it
		// throws ClassCastException.
		final DurationType description = (DurationType) pa.value;
		final FontAwareRadioButton label = super.buildView(pa, null, selectMe);

		// A null description is replaced by an empty string, so the text then ends right after the
		// first decoded label.
		label.setText(labels9[1] + description.displayName + labels9[0]
				+ (description.description != null ? description.description : ""));

		return label;
	}
	private static final String[] labels9;

	static {
		// decode the packed label strings:
		final String packed = "";
		final String[] decoded = new String[2];
		int count = 0;
		char segmentLength = '1';
		int position = -1;
		// Each segment is XORed character by character with a key that repeats every seven
		// positions. The character that follows a segment gives the length of the next segment.
		if (packed.length() > 0) do {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 73;
					break;
				case 4:
					mask = 35;
					break;
				case 5:
					mask = 16;
					break;
				default:
					mask = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (102 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packed.length()) {
				segmentLength = packed.charAt(position);
			}
		} while (position < packed.length());
		labels9 = decoded;
	}
}
