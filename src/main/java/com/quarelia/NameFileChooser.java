package com.quarelia;

/** The chooser of the file of a {@link NameEditor2}: a chosen file is a change of the editor. */
class NameFileChooser extends FileChooser {

	final NameEditor2 owner;

	NameFileChooser(NameEditor2 owner, String dialogTitle, boolean removeFlex, boolean isMandatory) {
		super(dialogTitle, removeFlex, isMandatory);
		this.owner = owner;
	}

	@Override
	protected void saveState() {
		super.saveState();
		owner.fireChanged();
	}
}
