package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

/**
 * Hands the change events of the table that a {@link DocumentView} shows on to the view itself (its handle).
 */
class HandlerAdapter implements ChangeHandler {

	final DocumentView owner;

	HandlerAdapter(final DocumentView owner) {
		this.owner = owner;
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		owner.handle(event);
	}
}
