package com.quarelia.datamodel;

/**
 * The geocoding report that a new geocode block starts with (see GeocodeOptions): the Nominatim search.
 */
public class StandardGeocodeReportOptions extends NominatimGeocodeReportOptions {

	public StandardGeocodeReportOptions() {
	}
}
