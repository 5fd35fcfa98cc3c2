package com.quarelia.standardviews.common.azalea;

abstract class AbstractMeasureMenu extends AbstractFieldView<MeasureItemList, AzaleaSingleMeasureOptions, OverallValueGrid> {
	public AbstractMeasureMenu(final MeasureItemList list, final String name) {
		super(list, name, ((OverallValueGrid)list.source).entries);
	}

	@Override
	protected final void updateValue(final SharedView viewSettings, final int index, final AzaleaSingleMeasureOptions measure) {
		viewSettings.measures.measures.set(index, measure);
		viewSettings.measures.defaults = ((MeasureItemList)this.item).measureDefaults.copy();
	}
}
