package com.quarelia;

/**
 * The editor that a text field belongs to ({@link TextFieldKeyListener}): after a key changed the field's selection
 * or text, the editor shows its state again. A switch shared by all editors tells whether they are enabled.
 */
abstract class EditorState {

	private static volatile boolean enabled = true;

	static boolean isEnabled() {
		return enabled;
	}

	static void setEnabled(final boolean enabled) {
		EditorState.enabled = enabled;
	}

	/** Shows the state of the editor's text field again. */
	abstract void refresh();
}
