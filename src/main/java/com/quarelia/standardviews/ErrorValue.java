/*
 * Shows each selectable item as a radio button whose value must be a GeometryType, labelled with
 * the geometry's name and check id joined by two decoded text pieces. The owning
 * OverlayColumnPanel is kept so that attaching can call its host.
 */
package com.quarelia.standardviews;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.GeometryType;
import com.quarelia.ItemSelector;
import com.quarelia.LabeledItem;

import java.awt.Insets;

class ErrorValue extends ItemSelector {
	
	final OverlayColumnPanel owner;

	/**
	 * Decoded once at class load and shared by every instance; createView reads both entries.
	 */
	private static final String[] STRINGS = decodeStrings();
	
	ErrorValue(final OverlayColumnPanel owner_) {
		this.owner = owner_;
	}

	// Each chunk is XOR-masked; every chunk after the first is preceded by its length character
	private static String[] decodeStrings() {
		final int[] mask = {25, 116, 44, 31, 119, 79, 27};
		final String blob = "";
		String[] strings = new String[2];
		int index = 0;
		int length = '1';
		int pos = 0;
		if (blob.length() == 0) {
			return strings;
		}
		while (true) {
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each char is XORed with 26 combined with a mask entry, and the mask repeats
				// every seven positions.
				chars[i] = (char) (chars[i] ^ (26 ^ mask[i % 7]));
			}
			strings[index++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return strings;
			}
			// The char after a chunk gives the next chunk's length, so pos moves past it before
			// the next substring.
			length = blob.charAt(pos);
			pos++;
		}
	}
	
    @Override
    protected void onAttach() {
        super.onAttach();
        owner.host.isActive2();
    }

    @Override
    protected FontAwareRadioButton createView(LabeledItem item, boolean validItems) {
        
        // The cast holds only for items whose value is a GeometryType; any other value throws
        // ClassCastException.
        final GeometryType errorField = (GeometryType)item.value;
        String errorName = errorField.getName();
        String checkId = errorField.getCheckId();
        
        // The label order is STRINGS[1], name, STRINGS[0], then check id.
        String text = STRINGS[1] + errorName + STRINGS[0] + checkId;
        
        // The base class builds the button, and its text is then replaced with the composed label.
        FontAwareRadioButton rb = super.createView(item, validItems);
        
        rb.setText(text);
        
        rb.setMargin(new Insets(5, 2, 5, 2));
        
        return rb;
    }
	
}
