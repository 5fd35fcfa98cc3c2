package com.quarelia;

/**
 * The editor panels' name for {@link BasePanel}: a form whose owner is told of its changes, built by
 * buildUi and refreshed by refreshState.
 */
public class EditorPanel extends BasePanel {

	public EditorPanel() {
		super();
	}

	public EditorPanel(Object owner) {
		super(owner);
	}
}
