package com.quarelia.standardviews;

/**
 * A view's zones as its zone layers read them ({@link ZoneLayers}): the zone definitions, and the guideline styles of
 * the view's axes, which give the values of the functions that the zones' bounds name ({@link FunctionAxisPosition}).
 */
class ZonedView {

	final MultipleZones zoneDefinitions;

	final StyleSource styles;

	ZonedView(final MultipleZones zoneDefinitions, final StyleSource styles) {
		this.zoneDefinitions = zoneDefinitions;
		this.styles = styles;
	}
}
