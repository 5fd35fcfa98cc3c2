package com.quarelia.standardviews.common.azalea;

abstract class AbstractMeasureMenu extends AbstractFieldView<MeasureHeader, AzaleaSingleMeasureOptions, MeasuresListView> {
	/** The row of the measure that this menu edits (the same object as {@link #item}). */
	protected final MeasureHeader series;

	/** The pane whose measures the menu edits (the measure list's pane); the menus name it pane or view. */
	protected final AzaleaPane pane;
	protected final AzaleaPane view;

	public AbstractMeasureMenu(final MeasureHeader list, final String name) {
		super(list, name, list.source.context);
		this.series = list;
		this.pane = list.source.pane;
		this.view = this.pane;
	}

	@Override
	protected final void updateValue(final SharedView viewSettings, final int index, final AzaleaSingleMeasureOptions measure) {
		viewSettings.measures.measures.set(index, measure);
		viewSettings.measures.defaults = this.item.measureDefaults.copy();
	}

	/** Puts {@code measure} at {@code index} into the view settings (see {@link #updateValue}). */
	protected final void setMeasure(final SharedView viewSettings, final int index, final AzaleaSingleMeasureOptions measure) {
		updateValue(viewSettings, index, measure);
	}

	/** The options of the view whose measure this menu edits. */
	protected final SharedView getViewOptions() {
		return getSettings();
	}

	/** The options of the measure that this menu edits. */
	protected final AzaleaSingleMeasureOptions getMeasureOptions() {
		return this.series.measure;
	}
}
