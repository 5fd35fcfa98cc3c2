/*
 * Image sheet writer for a given time zone that refreshes its owning DateTimeDialog right after
 * the base initialisation.
 */
package com.quarelia;

import java.util.TimeZone;

class ZoneSheetWriter extends ImageSheetWriter {
	
	final DateTimeDialog owner;

	ZoneSheetWriter(DateTimeDialog owner, TimeZone chartZone) {
		super(chartZone);
		this.owner = owner;
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		owner.refresh();
	}
}
