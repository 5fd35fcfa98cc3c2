package com.quarelia;

/**
 * Applies a slider's value to a table's views: tells the views of the layout that the slider's option changed, so
 * that they take up the value it holds now (SliderSettingsPage, as it puts back the values of its sliders).
 */
public class SliderHandler {

	/** Posts to the table's queue a change of the slider's option for the layout. */
	public void applySliderChange(Property<?> slider, DataTable2 table, LayoutInfo layout) {
		final ChangeEvent2 change = ChangeEvent2.create(table);
		change.addSelector(new SelectorSet(slider, table, layout));
		table.getEventQueue().post(change);
	}
}
