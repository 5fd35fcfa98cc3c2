/*
 * Property listener for an image preview that refreshes the preview only when one of two stored
 * property names changes. All other events are ignored.
 */
package com.quarelia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler3 implements PropertyChangeListener {
	private static final String[] propertyNames;
	final ImageFilePreview owner;

	PropertyChangeHandler3 (ImageFilePreview owner) {
		this.owner = owner;
		
	}

	// decodes the string constants
	static {
		final int[] mask = {93, 30, 97, 30, 48, 44, 62};
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int partLength = 27;
		int position = -1;
		if (packedLength > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= 32 ^ mask[index % 7];
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position >= packedLength) break;
			partLength = packed.charAt(position);
		}
		propertyNames = decoded;
	}

	  @Override
	  public void propertyChange(PropertyChangeEvent evt) {
	    // The event's property name is compared with both stored names, and a match on either one
	    // triggers a single refresh call.
	    final String[] names = propertyNames;
	    final String name = evt.getPropertyName();
	    if (names[0].equals(name) || names[1].equals(name)) {
	      owner.refreshPreview();
	    }
	  }
}
