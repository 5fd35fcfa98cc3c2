package com.quarelia;

/**
 * The time-zone chooser of a date range panel: a zone picked in it becomes the zone in which the panel shows its
 * dates.
 */
class TimeZoneChooserImpl extends ImageSheetWriter {

	private static final long serialVersionUID = 1L;

	final DateRangePanel2 owner;

	TimeZoneChooserImpl(DateRangePanel2 owner) {
		this.owner = owner;
	}

	@Override
	protected void initialize() {
		super.initialize();
		owner.setTimeZone(getTimeZone(), true);
	}
}
