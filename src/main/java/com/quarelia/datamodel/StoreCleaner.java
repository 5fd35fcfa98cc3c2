package com.quarelia.datamodel;

import com.sun.mail.imap.IMAPStore;

/**
 * Releases an IMAP store after {@link MailFetchTask} has closed it: a store still connected then is closed, so it
 * keeps no pooled connection.
 */
class StoreCleaner {

	private final IMAPStore store;

	StoreCleaner(final IMAPStore store) {
		this.store = store;
	}

	void clear() {
		try {
			if (store.isConnected()) {
				store.close();
			}
		}
		catch (Exception e) {
			com.quarelia.util.ErrorReporter3.reportCaught(e);
		}
	}
}
