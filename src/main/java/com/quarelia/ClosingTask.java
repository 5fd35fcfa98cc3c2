/*
 * A file chooser whose saveState, after the superclass saves, also notifies the owner given at
 * construction.
 */
package com.quarelia;

class ClosingTask extends FileChooser {

	ClosingTask(ClosingOwner owner2, String label, FileChooserMode2 mode) {
		super(label, mode);
		owner99 = owner2;
	}

	@Override
	protected void saveState() {
		super.saveState();
		owner99.notifyOwner();
	}

	final ClosingOwner owner99;

}
