/*
 * Supplies text by opening a dialog on the given component, an input dialog when the flag is set
 * and a text dialog otherwise, each with titles and prompts localized from the table s. A null
 * result from either dialog is turned into a WrappedException, so format never returns null to its
 * caller. The source always reports itself complete and never active.
 */
package com.quarelia.util;

import com.quarelia.Dialogs;

import java.awt.Component;

public class PromptStringSource implements TextSource {
	
	/**
	 * Table of prompt and title texts passed to Messages.localize by format, filled once by the
	 * static block below.
	 */
	private static final String[] s;
	static {
		// Each further entry is a length character followed by that many XOR-encoded characters
		final String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunk = '\b';
		int mask = 12;
		boolean secondPart = false;
		int index = 0;
		while (!data.isEmpty()) {
			final char[] chars = data.substring(index, index + chunk).toCharArray();
			int b = 0;
			do {
				final int key;
				switch (b % 7) {
				case 0: key = 78; break;
				case 1: key = 125; break;
				case 2: key = 50; break;
				case 3: key = 103; break;
				case 4: key = 127; break;
				case 5: key = 86; break;
				default: key = 32; break;
				}
				chars[b] = (char) (chars[b] ^ (mask ^ key));
				b++;
			} while (b < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunk) < length) {
				chunk = data.charAt(index);
				index++;
				continue;
			}
			if (secondPart)
				break;
			data = "";
			length = data.length();
			chunk = '+';
			mask = 1;
			index = 0;
			secondPart = true;
		}
		s = decoded;
	}

	/**
	 * Parent component handed to both dialogs opened in format.
	 */
	final Component component;
	
	public PromptStringSource(final Component component) {
		this.component = component;
	}
	
	@Override
	public String format(final boolean input) throws WrappedException {
		final String format;
		if (input)
			format = Dialogs.showInputDialog(component, Messages.localize(s[0]), Messages.localize(s[2]));
		else 
			format = Dialogs.showTextDialog(component, Messages.localize(s[3]), Messages.localize(s[1]));
		if (format == null)
			throw new WrappedException();
		return format;
	}
		
	@Override
	public boolean isComplete() {
		return true;
	}

	@Override
	public boolean isActive() {
		return false;
	}

}
