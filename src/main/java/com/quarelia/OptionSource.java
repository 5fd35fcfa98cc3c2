package com.quarelia;

/**
 * The table and the look that a group of option controls works on (RegistryItem, SettingPanel, ExclusionsControl).
 */
public class OptionSource {

	public final DataTable2 model;
	/** The table that the controls' settings are read from: the model (TextFieldQueryDevice's popup check). */
	public final DataTable2 source;
	private Appearance appearance;
	/** While active (on the thread that shows the controls), the group's sliders take their value only once released (DoubleVariableUi). */
	public final com.quarelia.util.ThreadFlag layout = new com.quarelia.util.ThreadFlag();
	/** Whether the group's sliders take their value only once released: {@link #layout} active, as the whole-number sliders read it (LongSettingSlider). */
	public final ReleaseFlag updateOnRelease = new ReleaseFlag();
	/** The sidebar whose device selections make up the filter that the group's controls count against; null outside one. */
	public ViewContext2 filterState;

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

	/** The selection restricted to the table, as ViewContext2.resolve does; no selection where it can't be. */
	public AbstractCachedBitSet applyFilters(final AbstractCachedBitSet selection) {
		if (selection.isEmptyIn(this.model)) {
			return selection;
		}
		try {
			return (AbstractCachedBitSet) selection.restrictedTo(this.model, true);
		} catch (FilterException e) {
			SelectionTreeNode.logDescription(selection, this.model);
			return NoSelection.INSTANCE;
		}
	}

	/** The {@link OptionSource#layout} flag read as a setting of the group. */
	public final class ReleaseFlag {

		public boolean isEnabled() {
			return layout.isActive();
		}
	}
}
