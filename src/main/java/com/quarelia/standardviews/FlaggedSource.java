package com.quarelia.standardviews;

/**
 * The editor options of a zone's range on the chart's primary axis (see {@link ZonePicker}): a
 * {@link RangeSource} whose flag names the axis.
 */
class FlaggedSource extends RangeSource {

	FlaggedSource(final ChartCanvas target, final boolean flag) {
		super(target, flag);
	}
}
