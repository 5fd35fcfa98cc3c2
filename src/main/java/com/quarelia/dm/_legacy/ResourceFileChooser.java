package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;

import javax.swing.event.ChangeEvent;

/** The chooser of the resource of one row of a {@link ResourceListEditor}: a chosen resource is a change of the editor. */
class ResourceFileChooser extends FileChooser {

	final ResourceChooserPanel panel;
	final ResourceListEditor owner;

	ResourceFileChooser(ResourceChooserPanel panel, String dialogTitle, boolean removeFlex, boolean isMandatory, ResourceListEditor owner) {
		super(dialogTitle, removeFlex, isMandatory);
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	protected void saveState() {
		super.saveState();
		owner.stateChanged(new ChangeEvent(panel));
	}
}
