package com.quarelia;

/**
 * The table and the look that a group of option controls works on (RegistryItem, SettingPanel, ExclusionsControl).
 */
public class OptionSource {

	public final DataTable2 model;
	/** The table that the controls' settings are read from: the model (TextFieldQueryDevice's popup check). */
	public final DataTable2 source;
	private Appearance appearance;

	public OptionSource(final DataTable2 model, final Appearance appearance) {
		this.model = model;
		this.source = model;
		this.appearance = appearance;
	}

	/** @return the look of the controls, or null while none is set */
	public Appearance getAppearance() {
		return this.appearance;
	}

	/** @return the look the controls are drawn in: the one set, else the table's own */
	public Appearance getAppearanceHolder() {
		return this.appearance != null ? this.appearance : Appearance.getAppearanceFor(this.model, true);
	}

	public void setAppearance(final Appearance appearance) {
		this.appearance = appearance;
	}
}
