/*
 * Lets the user pick one destination file through a filtered chooser and stores that file's parent
 * directory under a preference key. It then prepares and saves the chosen resource, reporting
 * success or failure in dialogs. Every user-visible text, the filter arguments and the preference
 * key come from a string table that the static initializer builds once, when the class loads.
 */
package com.quarelia.pub;

import com.quarelia.Dialogs;
import com.quarelia.FileDialogs2;
import com.quarelia.FilteredFileChooser;
import com.quarelia.KeyValueStore;
import com.quarelia.SuffixFileFilter;
import com.quarelia.util.BuildInfo;
import com.quarelia.util.DateFormats2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.JFileChooser;

/**
 * Asks the user for a destination file and saves to it.
 */
public class ExportDialog {

	/**
	 * Key under which the chosen file's parent directory is stored; assigned from the string table
	 * once it is built.
	 */
	final static String PREF_KEY;

	private static final String[] strings;

	// Decodes the string table from two encoded blocks of length-prefixed segments.
	static {
		// The table has fourteen slots, filled in order, one per decoded segment.
		String[] values = new String[14];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = 23;
		int key = 95;
		boolean secondBlock = false;
		int position = -1;
		if (data.length() > 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 127;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 96;
					break;
				}
				// Each char is XORed with the current block key combined with a mask that cycles
				// through seven values by position in the segment.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			values[index++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				// The char right after a segment gives the next segment's length. At the end of
				// the first block, decoding restarts on the second block with its own first length
				// and key; at the end of the second block it stops.
				segmentLength = data.charAt(position);
			} else if (!secondBlock) {
				secondBlock = true;
				data = "";
				dataLength = data.length();
				segmentLength = 15;
				key = 78;
				position = -1;
			} else {
				break;
			}
		}
		strings = values;
		PREF_KEY = strings[11];
	}
	
	public static void exportFile(Component c) {
		// Create a file chooser
		final FilteredFileChooser fc = FilteredFileChooser.createDefault();
		fc.setDialogTitle(Messages.getMessage(strings[5]));
		fc.setFileFilter(new SuffixFileFilter(strings[10], strings[3]));
		fc.setAcceptAllFileFilterUsed(false);
		fc.setMultiSelectionEnabled(false);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// The default file name joins a prefix, the current time, the build version and a suffix.
		String name = strings[12] + DateFormats2.now() + strings[13] + BuildInfo.getVersion() + strings[2];
		FileDialogs2.setupChooser(fc, strings[6], name);

		Resource res = FileDialogs2.chooseFile(fc, c);
		if (res == null) {
			// User cancelled the prompt - do nothing
			return;
		}

		// Only reached after a non-null choice, so the chooser has a selected file whose parent
		// can be read.
		KeyValueStore.setFile(PREF_KEY, fc.getSelectedFile().getParentFile());

		try {
			// If preparing fails, an error dialog naming the resource is shown and nothing is
			// saved.
			res.prepare();
		}
		catch (final Exception e) {
			Dialogs.showError(c, strings[4], strings[8] + res.getName(), e);
			return;
		}

		try {
			FileUtil.save(res.getFile());
			Dialogs.showMessage(c, strings[7], strings[0] + res.getName() + strings[9] + res.getPath()+"");
		}
		catch (final Exception e) {
			new ErrorReporter2(c).withMessage(strings[1], e).show();
		}
	}
	
}
