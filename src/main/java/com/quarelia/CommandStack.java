package com.quarelia;

/**
 * The edit commands of a {@link TextEditorPanel}'s text pane, as its {@link EditingContext} hands them on:
 * {@link #update()} commits what was typed in the pane to its editor, as the panel's commitEdits asks.
 */
public class CommandStack {
	private final Callbacks callbacks;

	public CommandStack(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Takes the pane's typed text into its editor (the editor's beginEdit commits the text of its component);
	 * nothing is done while the pane is not being edited.
	 */
	public void update() {
		if (callbacks != null && callbacks.isEditing()) {
			callbacks.beginEdit();
		}
	}

	/**
	 * Puts the pane into read-only mode, as the panes' setReadOnly(true) does through their edit controller (its
	 * setActive); nothing is done for a panel without a pane.
	 */
	public void setReadOnly() {
		if (callbacks != null) {
			callbacks.setActive(true);
		}
	}
}
