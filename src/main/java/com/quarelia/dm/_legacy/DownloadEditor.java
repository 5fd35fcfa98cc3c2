package com.quarelia.dm._legacy;

import com.quarelia.EditorPanel;

/** The editor of a mail download source ({@link AttachmentsConfig}) that owns its {@link DownloadSettingsPanel}. */
class DownloadEditor extends EditorPanel {

	DownloadEditor(Object owner) {
		super(owner);
	}
}
