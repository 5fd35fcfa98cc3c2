/*
 * A task that applies a ViewConfig to a WindowMenuController's window. If the window's document id
 * differs from the config's viewInternalId, it prints both ids to standard error and opens a view
 * of the config's type instead. Otherwise it imports the config through the preset menu. Any
 * exception is passed to ErrorReporter2 and does not escape run.
 */
package com.quarelia.pub;

import com.quarelia.DvrTypes;
import com.quarelia.ViewConfig;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.ErrorReporter2;

class ViewOpenTask extends BaseTask3 {

	final ViewConfig view;
	final ViewVersion source;
	final String label;
	final WindowMenuController context;
	/**
	 * Filled once by the static block and used only to frame the mismatch message printed by run.
	 */
	private static final String[] strings;

	// Decodes the string table
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char chunkLength = '\u0016';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 24;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 20;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (15 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else {
				break;
			}
		}
		strings = decoded;
	}

	ViewOpenTask(final WindowMenuController context, final ViewConfig view, final ViewVersion source, final String label) {
		this.context = context;
		this.view = view;
		this.source = source;
		this.label = label;
	}

	@Override
	public void run() {
		final String[] savedStrings = ViewPanel.getStrings();
		try {
			if (!this.context.window.getDocument().id.equals(this.view.viewInternalId)) {
				System.err.println(strings[0] + this.view.viewInternalId + strings[1] + this.context.window.getDocument().id);
				// The config, source and label are passed on to openView. The return after it
				// keeps the import below from running against a document whose id does not match.
				this.context.window.openView(this.context.window.getCurrentView(), DvrTypes.findType(this.view.viewInternalId), this.source, false, this.view, this.label);
				return;
			}
			this.context.presetMenu.importData(this.view, false, false, true);
		} catch (final Exception e) {
			// Catching Exception here keeps a failed open or import from propagating out of run.
			ErrorReporter2.report(e);
		}
	}

}
