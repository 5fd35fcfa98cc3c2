package com.quarelia.dm._legacy;

import com.quarelia.ISplitPane;

/**
 * The split pane of a {@link DataPanel}: the flow of blocks above the content of the maximised block; the panel
 * sets its divider (see {@link RefreshToggle}).
 */
class DataPanelSplitPane extends ISplitPane {
	final DataPanel owner;
	final DocumentView context;

	DataPanelSplitPane(DataPanel owner, int orientation, DocumentView context) {
		super(orientation);
		this.owner = owner;
		this.context = context;
	}
}
