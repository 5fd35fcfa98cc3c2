/*
 * Saves a mail BodyPart into a target folder resource under a sanitized file name. An optional
 * collector can veto each file, and then null is returned. With overwrite set, or when no file
 * exists yet, the stream is written straight to the target. Otherwise it goes to a temporary
 * resource that is moved into place, or, if the move fails, copied under the first numbered name
 * not yet taken.
 */
package com.quarelia.datamodel;

import java.io.IOException;

import javax.mail.BodyPart;
import javax.mail.MessagingException;

import com.quarelia.FileLocationOptions;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

public class ThreadRegistry {

	private final Resource target;
	private final ItemCollector2 filter;
	private final boolean overwrite;

	public ThreadRegistry(Resource target, ItemCollector2 filter, boolean overwrite) {
		this.target = target;
		this.filter = filter;
		this.overwrite = overwrite;
	}

	public Resource saveAttachment(BodyPart part) throws MessagingException, IOException {
		String name = part.getFileName();
		// A part without a file name gets a name from the string table, so it can still be saved.
		if ( name == null )  name = lookupStrings[2];

		// The sanitized name, not the raw one, is what the collector sees and what the file is
		// stored under.
		name = ResourceFileUtils.sanitizeName(name);
		Resource file = ResourceLoader2.getChild(target, name);
		// The collector is asked before anything is written; a false result skips the part
		// entirely.
		if ( filter != null  &&  ! filter.add(new FileLocationOptions(file)) )  return null;

		if ( overwrite || ! file.exists() ) {
			file.write(part.getInputStream());
			return file;
		}

		Resource tempFile = ResourceLoader2.createTempResource(lookupStrings[0]);
		try {
			tempFile.write(part.getInputStream());
			// A successful move means no other name is needed.
			if ( tempFile.tryMoveTo(file) )  return file;

			String basename = file.getBaseName();
			String extension = file.getExtension();
			// Tries numbered names from 1 upward, each built from the base name, a table string,
			// the counter, another table string and the extension, until one does not exist.
			for ( int i = 1;  file.exists();  i++ ) {
				file = ResourceLoader2.getChild(target, (basename + lookupStrings[1] + i + lookupStrings[3] + extension));
			}
			tempFile.transferTo(file, null, true);
			return file;
		}
		finally {
			// Cleanup errors are swallowed so they cannot hide the saved file or an earlier
			// exception.
			try { tempFile.delete(); }
			catch (Exception ex) { }
		}
	}
	private static final String[] lookupStrings;
	// decodes the string table from two encoded runs, each with its own first chunk length and mask
	static {
		String s = "";
		String[] a = new String[4];
		int i_a = 0;
		int len = 3;
		int mask = 7;
		boolean secondRun = false;
		if (!s.isEmpty()) for (int pos = 0;;) {
			char[] a2 = s.substring(pos, pos + len).toCharArray();
			for (int i2 = 0; i2 < a2.length; i2++) {
				a2[i2] ^= mask ^ (i2 % 7 != 0  ?  i2 % 7 != 1  ?  i2 % 7 != 2  ?  i2 % 7 != 3  ?  i2 % 7 != 4  ?  i2 % 7 != 5  ?  89  :  43  :  27  :  77  :  94  :  65  :  121);
			}
			a[i_a++] = new String(a2).intern();
			pos += len;
			if ( pos < s.length() ) {
				len = s.charAt(pos++);
			}
			else if ( ! secondRun ) {
				secondRun = true;
				s = "";
				len = 7;
				mask = 118;
				pos = 0;
			}
			else {
				break;
			}
		}
		lookupStrings = a;
	}
}
