package com.quarelia.datamodel;

import com.quarelia.dm._legacy.NamedItem2;
import com.quarelia.dm._legacy.ReportSettings2;
import com.quarelia.util.SystemTimeZones;

import java.util.ArrayList;

/**
 * Loads the settings of a legacy Sizmek report ({@link ReportSettings2}) into the report options of the new block
 * ({@link SizmekReportOptions#getReportConverter()}, {@link ReportConverter}): the agency, the advertisers and
 * campaigns that the legacy report chose (each filter is on where it chose any) and its date period.
 */
public final class SizmekReportLoader {

	public static final SizmekReportLoader INSTANCE = new SizmekReportLoader();

	private SizmekReportLoader() {
	}

	public void loadFrom(final ReportSettings2 legacy, final SizmekReportOptions options) {
		if (legacy.agency != null) {
			options.agencyId = String.valueOf(legacy.agency.id);
		}
		options.advertiserIds = idsOf(legacy.advertisers);
		options.filterAdvertisers = !options.advertiserIds.isEmpty();
		options.campaignIds = idsOf(legacy.campaigns);
		options.filterCampaigns = !options.campaignIds.isEmpty();
		if (legacy.datePeriod != null) {
			DateRangeHelper.setRangeFromSelection(legacy.datePeriod, options.dateRangeOptions, SystemTimeZones.fixedZone);
		}
	}

	private static ArrayList<String> idsOf(final NamedItem2[] items) {
		final ArrayList<String> ids = new ArrayList<>();
		if (items != null) {
			for (final NamedItem2 item : items) {
				if (item != null) {
					ids.add(String.valueOf(item.id));
				}
			}
		}
		return ids;
	}
}
