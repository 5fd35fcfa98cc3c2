/*
 * On dispose, unregisters the owner's four link handlers (help, docs, forum and support) from
 * LinkHandler.
 */
package com.quarelia.pub;

import com.quarelia.util.LinkHandler;

class ViewDisposer implements Refreshable2 {


	final AppContext2 owner;


	ViewDisposer(AppContext2 owner) {
		this.owner = owner;
	}


	@Override
	public void dispose() {

		// Deregister standard help link handlers.
		LinkHandler.unregister(owner.helpHandler);
		LinkHandler.unregister(owner.docsHandler);
		LinkHandler.unregister(owner.forumHandler);
		LinkHandler.unregister(owner.supportHandler);

	}


}
