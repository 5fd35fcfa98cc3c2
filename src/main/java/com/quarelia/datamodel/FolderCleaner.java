package com.quarelia.datamodel;

import com.sun.mail.imap.IMAPFolder;

/**
 * Releases an IMAP folder after {@link MailFetchTask} has read it: a folder still open then is closed without
 * expunging, so it keeps no connection or cached messages.
 */
class FolderCleaner {

	private final IMAPFolder folder;

	FolderCleaner(final IMAPFolder folder) {
		this.folder = folder;
	}

	void clear() {
		try {
			if (folder.isOpen()) {
				folder.close(false);
			}
		}
		catch (Exception e) {
			com.quarelia.util.ErrorReporter3.reportCaught(e);
		}
	}
}
