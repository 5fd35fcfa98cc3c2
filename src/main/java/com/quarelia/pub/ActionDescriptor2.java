/*
 * Builds a fixed text label for a Swing Action when constructed: the action's own string form,
 * then a separator from the class's string table, then the value the action holds under a key from
 * that table. toString returns the stored label unchanged, so later changes to the action do not
 * appear in it.
 */
package com.quarelia.pub;

import javax.swing.Action;

public class ActionDescriptor2 {
	public ActionDescriptor2(Action action) {
		String prefix = String.valueOf(action);
		// A null action fails here on getValue, so the label always starts from a real action's
		// string form.
		Object name = action.getValue(strings[1]);
		this.description =prefix+strings[0]+name;
	}

	private String description;
	
	@Override
	public String toString() {
		return description;
	}
	
	private static final String[] strings;
	
	// Decodes the packed string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 2;
		int position = -1;
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 1;
						break;
					case 1:
						mask = 122;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 77;
						break;
					case 4:
						mask = 40;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 70;
						break;
				}
				// Each character is XORed with the fixed seed combined with a mask picked by its
				// index modulo 7, and each later chunk's length is read from the character just
				// after the previous chunk.
				chars[index] = (char) (chars[index] ^ (64 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= packedLength) break;
			chunkLength = packed.charAt(position);
		}
		strings = decoded;
	}
}
