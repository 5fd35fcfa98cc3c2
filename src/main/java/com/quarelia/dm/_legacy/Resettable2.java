package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

import javax.swing.event.ChangeEvent;

/**
 * The selector of the file type on the {@link FileSourcePanel}: the loader's files are read as the chosen type, so a
 * new choice is a change of the panel's value.
 */
@SuppressWarnings("serial")
class Resettable2 extends BaseSelector<Object> {

	final FileSourcePanel owner;

	Resettable2(final FileSourcePanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.stateChanged(new ChangeEvent(this));
	}
}
