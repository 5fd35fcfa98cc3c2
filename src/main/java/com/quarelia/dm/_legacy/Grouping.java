package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;

/** {@link FileChooser} which preserves its state in the parent {@link ConfigPanel}. */
class Grouping extends FileChooser {
	Grouping(ConfigPanel panel,String extension, FileChooserMode2 mode) {
		super(extension, mode);
		this.owner = panel;
	}
	@Override protected void saveState() {
		super.saveState();
		owner.saveChooserState();
	}
	final ConfigPanel owner;
}
