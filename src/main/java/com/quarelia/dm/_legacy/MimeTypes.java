/*
 * Builds an action from an existing one whose perform just reports the result of the ItemFinder's
 * find.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

class MimeTypes extends BaseAction2 {

	final ItemFinder delegate;

	MimeTypes(BaseAction2 action, ItemFinder delegate) {
		super(action);
		this.delegate = delegate;
	}

	@Override
	public boolean perform(ActionEvent e) {
		return delegate.find();
	}

}
