package com.quarelia;

class NotifyingTask extends FileChooser {
	
	NotifyingTask(TaskOwner owner2, String label, FileChooserMode2 mode, NameFilter3[] filters, boolean bool, boolean isArray, boolean str2) {
		super(label, mode, filters, bool, isArray, str2);
		owner98 = owner2;
	}
	
	@Override
	protected void saveState() {
		super.saveState();
		owner98.notifyOwner();
	}
	
	final TaskOwner owner98;
	
}
