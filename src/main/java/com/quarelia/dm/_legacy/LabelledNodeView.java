/*
 * Item selector that shows each AdultFilterMode option as a radio button and refreshes its
 * SearchQueryPanel owner once the base disposal is done. The button text places the mode's display
 * name and description around two decoded label strings, which are built once in the static block.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.ItemSelector;
import com.quarelia.LabeledItem;

class LabelledNodeView extends ItemSelector {
	final SearchQueryPanel owner;

	LabelledNodeView(SearchQueryPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onDispose() {
		super.onDispose();
		owner.refresh();
	}

	@Override
	protected FontAwareRadioButton createView(LabeledItem pa, boolean selectMe) {
		final AdultFilterMode description = (AdultFilterMode) pa.value;
		final FontAwareRadioButton label = super.buildView(pa, null, selectMe);

		// The second decoded label comes first and the first goes between the name and the
		// description. The description is appended without a null check.
		label.setText(labels7[1] + description.displayName + labels7[0]
				+ description.description);

		return label;
	}
	private static final String[] labels7;

	static {
		// decode the packed label strings:
		final String packed = "";
		final String[] decoded = new String[2];
		int count = 0;
		char segmentLength = '1';
		int position = -1;
		// Position starts at -1 so that the first increment lands on 0. After each segment it
		// rests on the next segment's length character, which the following pass skips with its
		// own increment.
		if (packed.length() > 0) do {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 22;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 39;
					break;
				}
				chars[index] = (char) (chars[index] ^ (54 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packed.length()) {
				segmentLength = packed.charAt(position);
			}
		} while (position < packed.length());
		labels7 = decoded;
	}
}
