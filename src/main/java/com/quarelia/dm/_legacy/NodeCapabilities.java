package com.quarelia.dm._legacy;

/**
 * What the context menu of a block's view may offer for it (see {@link ItemContextMenu}): its version item and the
 * item that opens its editor. Neither is offered until it is set.
 */
public class NodeCapabilities {

	private boolean showVersion;

	private boolean openEditor;

	public boolean canShowVersion() {
		return showVersion;
	}

	public void setShowVersion(boolean showVersion) {
		this.showVersion = showVersion;
	}

	public boolean canOpenEditor() {
		return openEditor;
	}

	public void setOpenEditor(boolean openEditor) {
		this.openEditor = openEditor;
	}
}
