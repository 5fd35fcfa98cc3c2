/*
 * Action that checks a file selector by asking for its value and throwing the result away. When no
 * exception is thrown, perform returns true.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileSelector;
import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;
import com.quarelia.util.UserException;

import java.awt.event.ActionEvent;

class ValidatedAction extends BaseAction2 {
	final ItemNode owner;
	final AbstractFileSelector parent;
	
	ValidatedAction(final ItemNode on, final BaseAction2 action, final AbstractFileSelector resourceView) {
		super(action);
		this.owner = on;
		this.parent = resourceView;
	}

	@Override
	public boolean perform(final ActionEvent e) {
		try {
			this.parent.getValue();
			return true;
		}
		catch (UserException ue) {
			// A UserException from getValue is shown as an information dialog over the selector
			// itself, and perform returns false.
			Dialogs.showInformation(this.parent, ue.getMessage());
			return false;
		}
	}
}
