package com.quarelia;

/**
 * A check box of a {@link SettingsPanel}: a change of it is a change of the panel's settings.
 */
public class SettingsCheckBox extends ThemedCheckBox {

	private static final long serialVersionUID = 1L;

	public SettingsCheckBox(String text) {
		super(text);
		setOpaque(false);
	}
}
