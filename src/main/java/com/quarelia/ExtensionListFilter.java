/*
 * Decides which files a file chooser shows by extension: accept takes the part of the name after
 * the last match, lowercases and trims it, and looks it up in the given collection, while
 * getDescription returns a message found by a key decoded once at class load.
 */
package com.quarelia;

import java.io.File;
import java.util.Collection;

import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

/** Accepts files whose extension is contained in the given collection. */
class ExtensionListFilter extends BaseFileFilter {
	final Collection extensions;
	static private final String descriptionKey;
	static {
		// Decode the XOR-encoded message key
		char[] b = "".toCharArray();
		int c = 0;
		if (b.length != 0) do {
			b[c] = (char)(b[c]^('b' ^ (c%7 == 0 ? 74 : (c%7 == 1 ? 31 : (c%7 == 2 ? 100 : (c%7 == 3 ? 38 : (c%7 == 4 ? 70 : (c%7 == 5 ? 66 : 22))))))));
		} while (++c < b.length);
		descriptionKey = new String(b).intern();
	}
	ExtensionListFilter (Collection extensions) {this.extensions = extensions;}
	@Override public boolean accept (File file) {
        String filename = file.getName();
        int i = filename.lastIndexOf("");
        if (i<0) return false;
        // Matching lowercases with Locales.DEFAULT and trims, so the collection must hold
        // lowercase entries without surrounding spaces to match.
        String ext = filename.substring(i+1).toLowerCase(Locales.DEFAULT).trim();
        return extensions.contains(ext.toLowerCase(Locales.DEFAULT));
	}
	@Override public String getDescription() {
		return Messages.get(descriptionKey);
	}
}
