package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * What a page of a "for each" iteration read through its segments carries beside its rows
 * ({@link PricedSegmentFactory}): the segment the page ends in, out of the segments of the run.
 */
class SegmentRows extends DisplayValue<TaskMarker> {

	final PricedSegmentFactory source;

	final int segment;

	SegmentRows(PricedSegmentFactory source, int segment) {
		this.source = source;
		this.segment = segment;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return this.segment + " / " + this.source.segmentCount();
	}
}
