package com.quarelia;

/**
 * The base of the panels that edit a group of settings: a {@link BasePanel} whose rows are built in {@link #buildUi()}.
 */
public class SettingsPanel extends BasePanel {

	private static final long serialVersionUID = 1L;

	public SettingsPanel() {
		super();
	}

	public SettingsPanel(Object owner) {
		super(owner);
	}
}
