package com.quarelia.standardviews.common.azalea;

abstract class AbstractMeasureMenu extends AbstractFieldView<MeasureHeader, AzaleaSingleMeasureOptions, MeasuresListView> {
	public AbstractMeasureMenu(final MeasureHeader list, final String name) {
		super(list, name, ((MeasuresListView)list.source).context);
	}

	@Override
	protected final void updateValue(final SharedView viewSettings, final int index, final AzaleaSingleMeasureOptions measure) {
		viewSettings.measures.measures.set(index, measure);
		viewSettings.measures.defaults = ((MeasureHeader)this.item).measureDefaults.copy();
	}
}
