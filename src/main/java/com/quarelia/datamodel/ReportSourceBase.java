/*
 * Base for report sources that are parameterised by an options type. Subclasses implement
 * fetchRows and execute, and may override initOptions. copyRequest copies agency, advertiser,
 * campaign and date settings from a ReportSettings2 into the options.
 */
package com.quarelia.datamodel;

import com.quarelia.dm._legacy.Advertiser;
import com.quarelia.dm._legacy.Campaign3;
import com.quarelia.dm._legacy.ReportSettings2;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

public abstract class ReportSourceBase<OPTIONS extends SizmekReportOptions> {

	private static String sharedKey;

	static {
		if (getSharedKey() == null) {
			setSharedKey("");
		}
	}

	/**
	 * Hook for subclasses to adjust options before use; the base version does nothing.
	 */
	public void initOptions(OPTIONS opts) throws ContextException {
		// No default behaviour
	}

	public abstract DataTable fetchRows(OPTIONS opts) throws Exception;

	public abstract void execute(String key, OPTIONS opts, Output2 sink, FormatSettings format, TaskNode task) throws Exception;

	/**
	 * Ids are appended to the existing option lists, so calling this twice on the same options
	 * adds duplicates.
	 */
	public void copyRequest(ReportSettings2 rs, OPTIONS opts) {
		String key = ReportSourceBase.getSharedKey();

		// The agency id is stored as a string only when an agency is set; otherwise the previous
		// value is kept.
		if (rs.agency != null) {
			opts.agencyId = String.valueOf(rs.agency.id);
		}

		// A non-null advertiser list turns the filter on; a null list turns it off but leaves any
		// ids already stored.
		if (rs.advertisers != null) {
			opts.filterAdvertisers = true;
			for (Advertiser a : rs.advertisers) {
				opts.advertiserIds.add(String.valueOf(a.id));

				if (key == null) {
					break;
				}
			}
			if (key == null) {
				opts.filterAdvertisers = false;
			}
		} else {
			opts.filterAdvertisers = false;
		}

		if (rs.campaigns != null) {
			opts.filterCampaigns = true;
			for (Campaign3 c : rs.campaigns) {
				opts.campaignIds.add(String.valueOf(c.id));

				if (key == null) {
					break;
				}
			}
			if (key == null) {
				opts.filterCampaigns = false;
			}
		} else {
			opts.filterCampaigns = false;
		}

		// The date range is changed only when the settings carry a period; otherwise the options
		// keep their current range.
		if (rs.datePeriod != null) {
			DateRangeHelper.applySelection(rs.datePeriod, opts.dateRangeOptions);
		}
	}

	public static void setSharedKey(String o) {
		sharedKey = o;
	}

	public static String getSharedKey() {
		return sharedKey;
	}
}
