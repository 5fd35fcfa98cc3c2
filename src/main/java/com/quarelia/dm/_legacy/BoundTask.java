/*
 * A FileChooser tied to an MdbFileSourcePanel; when the chooser saves its state, it also saves the
 * panel's context settings and then disposes the panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;

class BoundTask extends FileChooser {

	final MdbFileSourcePanel outer;

	BoundTask(MdbFileSourcePanel outer, String caption, FileChooserMode2 mode, String[] acceptableExtensions, String[] mimeTypes, String[] extensionDescriptions, String initialFilename, boolean forOpen, boolean enableSamplesFolder, boolean lockResults) {
		super(caption, mode, acceptableExtensions, mimeTypes, extensionDescriptions, initialFilename, forOpen, enableSamplesFolder, lockResults);
        this.outer = outer;
	}


	@Override
	protected void saveState() {
		// The chooser's own state is saved first and the panel is disposed only after its context
		// settings are saved.
		super.saveState();
		MdbFileSourcePanel.getContext(outer).saveSettings();
		outer.dispose();
	}

}
