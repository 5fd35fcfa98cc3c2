/*
 * Asks for confirmation before discarding the target context's pending changes, then opens a value
 * editor on the context's data table by building it from the context's file picker and the owner
 * menu's handler and clicking its button. Its dialog and editor texts come from a string table
 * that is decoded once when the class loads.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.ResourceFetcher;
import com.quarelia.ValueEditor2;
import com.quarelia.ViewSettings;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmOpenListener implements ActionListener {
	
	final ProjectMenu owner;
	
	final AppContext2 target;
	
	private static final String[] STRINGS = decodeStrings();
	
	ConfirmOpenListener(ProjectMenu menu, AppContext2 guard) {
		super();
		
		this.owner = menu;
		
		this.target = guard;
	}

	// decodes the packed, length-prefixed string table
	private static String[] decodeStrings() {
		String[] strings = new String[6];
		int count = unpack("", 15, 102, strings, 0);
		unpack("", 6, 60, strings, count);
		return strings;
	}

	/**
	 * Reads chunks in order: the first is `length` characters long, and each later chunk is
	 * preceded by one character whose code is its length. Returns the next free slot, so the
	 * second call appends after the first, and returns count unchanged on empty input.
	 */
	private static int unpack(String packed, int length, int key, String[] out, int count) {
		int position = 0;
		if (packed.length() == 0) return count;
		while (true) {
			out[count++] = decode(packed.substring(position, position + length), key);
			position += length;
			if (position >= packed.length()) {
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	/**
	 * XORs each character with key ^ masks[i % 7], so the mask pattern repeats every seven
	 * characters.
	 */
	private static String decode(String chunk, int key) {
		int[] masks = { 98, 126, 82, 32, 7, 95, 53 };
		char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Prompts only when changes are pending; declining returns before anything is discarded or
		// opened.
		if (target.getChanges().count() > 0) {
			if (!Dialogs.confirm(target,
					Messages.get(STRINGS[2]),
					Messages.get(STRINGS[3]),
					Messages.get(STRINGS[1]),
					Messages.get(STRINGS[4]))) {
				return;
			}
			
			target.discardChanges();
		}
		
		EditorFactory picker = target.getFilePicker();
		
		DataTable2 ds = target.getDataTable();
		
		ResourceFetcher fetcher = new ResourceFetcher(picker, ViewSettings.panelSizeFor((Component) target));
		
		ValueEditor2 easy = new ValueEditor2(ds, fetcher, target, ds, owner.handler, Messages.get(STRINGS[0]), Messages.get(STRINGS[5]), ViewSettings.DEFAULT, true);
		easy.button.doClick();
	}

}
