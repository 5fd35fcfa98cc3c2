package com.quarelia;

/**
 * A form of options inside an editor: the base of the option panels that build their controls
 * and then keep their enabled states up to date.
 */
public class OptionsPanel<T> extends EditorPanel {

	public OptionsPanel(Object owner) {
		super(owner);
	}

	/** Enables or disables the controls after a change; the plain form has no controls of its own. */
	protected void updateControlStates() {
	}
}
