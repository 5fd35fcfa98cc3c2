/*
 * A file chooser whose filters and flags pass straight to FileChooser, and whose saveState, after
 * the superclass saves, also notifies its TaskOwner.
 */
package com.quarelia;

class NotifyingTask extends FileChooser {
	
	NotifyingTask(TaskOwner owner, String label, FileChooserMode2 mode, NameFilter3[] filters, boolean acceptAllFiles, boolean removeFlex, boolean isMandatory) {
		super(label, mode, filters, acceptAllFiles, removeFlex, isMandatory);
		taskOwner = owner;
	}
	
	@Override
	protected void saveState() {
		super.saveState();
		taskOwner.notifyOwner();
	}
	
	final TaskOwner taskOwner;
	
}
