/*
 * Asks the user where to save a browser download. call builds a chooser titled from a message key
 * that accepts files and directories, starts it in the last remembered directory or at the
 * download's own destination file, and shows it over the owner's window. The Resource the dialog
 * helper returns is the answer.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.DownloadItem;

import java.io.IOException;

import javax.swing.JFileChooser;

import com.quarelia.util.Messages;
import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class DownloadFileChooser extends Task5<Resource, IOException> {

    /**
     * Message key for the dialog title, set once by XORing each char with key ^ a seven-value
     * cycle indexed by position mod 7.
     */
    private static final String dialogTitleKey;

    final BrowserHost context;
    final DownloadItem download;

	static {
		// decode the obfuscated string constant
		int key = 127;
		String str;
		String input = ""
				;

		char[] chars = input.toCharArray();
		int pos = 0;
		if (chars.length != 0) do {
			char mod;
			switch (pos % 7) {
			case 0:
				mod = '~';
				break;
			case 1:
				mod = '\21';
				break;
			case 2:
				mod = 'N';
				break;
			case 3:
				mod = 'A';
				break;
			case 4:
				mod = '\32';
				break;
			case 5:
				mod = 'X';
				break;
			default:
				mod = 'x';
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mod));
			pos++;
		} while (pos < chars.length);
		str = new String(chars);
		str = str.intern();
		dialogTitleKey = str;
	}
	

    DownloadFileChooser(BrowserHost context, DownloadItem download) {
        super();
        this.context = context;
        this.download = download;
    }

    @Override
    public Resource call() {
		String[] filter = StringsHelper.getFilters();
		String str = Messages.get(dialogTitleKey);
        FilteredFileChooser chooser = FileDialogs2.createChooser(str);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // With a remembered directory, filters are switched off and the chooser opens there; the
        // destination file is preselected only when StringsHelper returned a filter array.
        Resource lastDirectory = Accessibility.getLastDirectory();
        if(lastDirectory != null) {
			chooser.setFiltersEnabled(false);
			FileDialogs2.setDirectory(chooser, lastDirectory);
			if (filter != null) {
				FileDialogs2.setSelectedFile(chooser, ResourceLoader2.fromFile(this.download.getDestinationFile()));
			}
        }
        else {
			// Without a remembered directory, the download's destination file alone positions the
			// chooser.
			FileDialogs2.setSelectedFile(chooser, ResourceLoader2.fromFile(this.download.getDestinationFile()));
        }

        return FileDialogs2.showDialog(chooser, this.context.owner.getWindowComponent(), true);
    }
}
