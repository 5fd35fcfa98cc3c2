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

	private static String[] strings;

	/** Marker table handed to the text fields of a page; null unless set. */
	public static String[] getStrings() {
		return strings;
	}
}
