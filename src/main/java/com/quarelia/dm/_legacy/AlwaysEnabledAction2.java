package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;

import java.awt.event.ActionEvent;

/**
 * Action whose {@code perform} always returns true.
 */
class AlwaysEnabledAction2 extends BaseAction2 {
	AlwaysEnabledAction2(final BaseAction2 baseAction) {
		super(baseAction);
	}

	/** The confirming action named by {@code name}. */
	AlwaysEnabledAction2(final String name) {
		super(name, DialogConstants.OK, true, true);
	}

	@Override
	public boolean perform(final ActionEvent e) {
		return true;
	}
}
