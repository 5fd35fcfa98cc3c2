package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;

import javax.swing.event.ChangeEvent;

/**
 * The file chooser of a crawl's {@link SourcePanel}: a chosen file is a change of the panel.
 */
class NotifyingTask extends FileChooser {

	private final SourcePanel owner;

	NotifyingTask(final SourcePanel owner, final String label, final FileChooserMode2 mode) {
		super(label, mode);
		this.owner = owner;
	}

	@Override
	protected void saveState() {
		super.saveState();
		owner.stateChanged(new ChangeEvent(this));
	}
}
