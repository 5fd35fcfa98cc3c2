/*
 * Asks the user to confirm and only on a yes applies, then clears, the owning canvas's filters.
 * The four prompt texts are message keys from a static array filled once when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.Dialogs;
import com.quarelia.Key2;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener which asks for confirmation and then applies and clears the
 * filter operators of the owning canvas within a single session update.
 */
class ProtectedActionListener implements ActionListener {
	
	ProtectedActionListener(ChartCanvas cp) {
		super();
		this.owner = cp;
	}

	final ChartCanvas owner;

	public void actionPerformed(final ActionEvent e) {
		// Confirm
		final String body = Messages.getString(lookupStrings[2]);
		// The array order differs from the use order: index 2 is the body, 0 the question, 3 the
		// yes option and 1 the no option.
		final String question = Messages.getString(lookupStrings[0]);
		final String optionY = Messages.getString(lookupStrings[3]);
		final String optionN = Messages.getString(lookupStrings[1]);
		final boolean ok = Dialogs.confirm(owner,body,question,optionY,optionN);
		if (!ok) return;
		
		// beginUpdate sits inside the try, so endUpdate runs even if beginUpdate or either filter
		// call throws.
		try {
			owner.getModel().getSession().beginUpdate();
			// APPLY must run before CLEAR; the layout info must be a Key2 or the cast throws.
			FilterOperator.APPLY.apply(owner.getModel(),(Key2)owner.getLayoutInfo(),null);
			FilterOperator.CLEAR.apply(owner.getModel(),(Key2)owner.getLayoutInfo(),null);
		} finally {
			owner.getModel().getSession().endUpdate();
		}
	}
	private static final String[] lookupStrings;
	static {
		// Decodes length-prefixed chunks of two encoded sources, each with its own key
		final String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '>';
		int pos = -1;
		int key = 112;
		boolean lastSource = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				// Each char is XORed with the source key and a value that repeats every seven
				// positions.
				chars[j]=(char)(chars[j]^key^(j%7==0?2:(j%7==1?38:(j%7==2?62:(j%7==3?44:(j%7==4?65:(j%7==5?49:125)))))));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char after each chunk gives the next chunk's length.
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastSource) break;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u001c';
			pos = -1;
			key = 75;
			lastSource = true;
		}
		lookupStrings = decoded;
	}
}
