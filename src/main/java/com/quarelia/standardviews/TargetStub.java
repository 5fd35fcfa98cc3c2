package com.quarelia.standardviews;

/**
 * The editor options of a zone's range on the chart's secondary axis (see {@link StubObjectPicker}): a
 * {@link RangeSource} whose flag names the axis.
 */
class TargetStub extends RangeSource {

	TargetStub(final ChartCanvas target, final boolean flag) {
		super(target, flag);
	}
}
