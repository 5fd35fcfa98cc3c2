/*
 * Stand-in for the Sizmek ad server's country list (the country ids of the performance report and their names),
 * which none of the eyeblaster service stand-ins serves: it knows no countries, so the country name column that
 * CampaignReportExporter adds beside the country ids stays empty.
 */
package com.quarelia.dm._legacy;

import java.util.Collections;
import java.util.List;

public final class SizmekCountries {

	private SizmekCountries() {
	}

	public static List<NamedItem2> getCountries(String authToken) {
		return Collections.emptyList();
	}
}
