/*
 * Limits a file chooser to directories and to files that FileLocator.isUsable accepts once loaded
 * through ResourceLoader2. The filter describes itself with a message built from two keys decoded
 * at class load.
 */
package com.quarelia;

import java.io.File;

import com.quarelia.util.Messages;
import com.quarelia.util.res.ResourceLoader2;

class LocatorFileFilter extends BaseFileFilter {
	final FileLocator locator;
	LocatorFileFilter (FileLocator locator) {
		this.locator = locator;
	}
	@Override public boolean accept (File f) {
		// Directories pass without the usability check, so the chooser can still open them.
		if (f.isDirectory()) return true;
		return FileLocator.isUsable(ResourceLoader2.fromFile(f));
	}
	
	@Override public String getDescription() {
		String[] sa = keys;
			// The first key is the message pattern, and the second is passed in as its only
			// argument.
			return Messages.format(sa[0], new Object[]{sa[1]});
	}
	
    private static final String[] keys;
    static 
    {
		// Decode the XOR-encoded keys; every key after the first is prefixed with its length
		String s = "";
		int l = s.length();
		String[] sa = new String[2];
		int i = 0;
		int z = -1;
		char n = '\t';
		if (l > 0) while (true) {
			z++;
			char[] b = s.substring(z, z+n).toCharArray();
			int c = 0;
			do {
				b[c] = (char)(b[c]^('J' ^ (c%7 == 0 ? 23 : (c%7 == 1 ? 87 : (c%7 == 2 ? 68 : (c%7 == 3 ? 72 : (c%7 == 4 ? 37 : (c%7 == 5 ? 97 : 84))))))));
			} while (++c < b.length);
			sa[i++] = new String(b).intern();
			if ((z+=n) >= l) break;
			n = s.charAt(z);
		}
		keys = sa;
	}
}
