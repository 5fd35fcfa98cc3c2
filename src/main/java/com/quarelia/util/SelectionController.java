package com.quarelia.util;

/** The format settings (locale, time zone and week rules) that the rows of a selection are read under when MatchCountPanel counts its matching values. */
public class SelectionController extends FormatSettings {

	public SelectionController(final FormatSettings settings) {
		super(settings.locale, settings.timeZone, settings.format);
	}
}
