package com.quarelia.datamodel;

/**
 * The reverse geocoding service that is reached through an OAuth connection (see ReportRequest2): the Esri service.
 */
public class OAuthReverseGeocodeReportOptions extends EsriReverseGeocodeReportOptions {

	public OAuthReverseGeocodeReportOptions() {
	}
}
