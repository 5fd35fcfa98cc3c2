/*
 * Action whose perform applies the folder filter panel's changes and returns whatever applyChanges
 * reports.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

class FilteredAction extends BaseAction2 {
	final FolderFilterPanel condition;
	
	FilteredAction(final BaseAction2 baseAction, final FolderFilterPanel f) {
		super(baseAction);
		this.condition = f;
	}

	@Override
	public boolean perform(final ActionEvent e) {
		return this.condition.applyChanges();
	}
}
