package com.quarelia.dm._legacy;

import com.quarelia.BaseValueItem;

/** The chooser of the file extension of a folder source ({@link FileImportPanel}): a new choice renames the file name to it. */
class ExtensionChooser extends BaseValueItem {

	final FileImportPanel owner;

	ExtensionChooser(FileImportPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onUpdate() {
		owner.updateFilename();
	}
}
