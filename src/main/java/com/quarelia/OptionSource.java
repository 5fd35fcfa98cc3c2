package com.quarelia;

/**
 * The table and the look that a group of option controls works on (RegistryItem, SettingPanel, ExclusionsControl).
 */
public class OptionSource {

	public final DataTable2 model;
	private Appearance appearance;

	public OptionSource(final DataTable2 model, final Appearance appearance) {
		this.model = model;
		this.appearance = appearance;
	}

	/** @return the look of the controls, or null while none is set */
	public Appearance getAppearance() {
		return this.appearance;
	}

	public void setAppearance(final Appearance appearance) {
		this.appearance = appearance;
	}
}
