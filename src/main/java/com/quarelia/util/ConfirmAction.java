/*
 * A confirmation action built on BaseAction2 from a name, a color and two flags. When performed,
 * it resolves an ActionContext from the owning DataQuery's source, looks up four message texts
 * from the keys table, passes them to Prompts.confirm and returns that call's result. The keys
 * table is filled once, at class load, before any instance can use it.
 */
package com.quarelia.util;

import com.quarelia.BaseAction2;
import com.quarelia.Prompts;
import com.quarelia.pub.ActionContext;

import java.awt.Color;
import java.awt.event.ActionEvent;

class ConfirmAction extends BaseAction2 {

	/* ------------------------------------------------------------ Members */

	final DataQuery owner;
	
	/* ---------------------------------------------------------- Obfuscated Strings */
	
	private static final String[] keys;
	
	// Decodes the obfuscated string table: two encoded blocks, each a run of
	// length-prefixed chunks XORed with a block key and a position mask.
	static {
		// Holds exactly four entries, one for each key perform reads; count marks the next free
		// slot.
		String[] strings = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0011';
		int pos = -1;
		int key = 27;
		boolean secondBlock = false;
		
		// Runs only while data is non-empty. Each pass reads chunkLength characters after pos, and
		// after each chunk the character at the new pos gives the next chunk's length.
		while (!data.isEmpty()) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0:
						mask = 1;
						break;
					case 1:
						mask = 101;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 59;
						break;
					case 4:
						mask = 60;
						break;
					case 5:
						mask = 55;
						break;
					default:
						mask = 77;
						break;
				}
				// Each character is XORed with key XOR a mask that repeats every seven positions
				// within the chunk.
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			strings[count++] = new String(chars).intern();
			
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, pos, length and key are reset for the second block;
			// when the second runs out, the loop stops.
			if (secondBlock)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '\n';
			pos = -1;
			key = 113;
			secondBlock = true;
		}
		keys = strings;
	}
	
	/* ---------------------------------------------------------- Constructor */

	ConfirmAction(DataQuery owner, String name, Color color, boolean enabled, boolean lockable) {
		super(name, color, enabled, lockable);
		this.owner = owner;
	}

	/* ---------------------------------------------------------- Perform Action */

	@Override
	public boolean perform(ActionEvent e) {
		// The context is resolved from owner.source on every call, so it follows whatever that
		// field holds when the action fires.
		ActionContext ctx = ContextResolver.resolve(owner.source);
		return Prompts.confirm(ctx,  Messages.getString(keys[0]),  Messages.getString(keys[1]),  Messages.getString(keys[2]),  Messages.getString(keys[3]));
	} 
		
} // end class
