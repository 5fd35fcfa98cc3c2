/*
 * Converts between legacy SourceBlock imports whose source is a ReportDefinition2 and new blocks
 * carrying CeltraOptions. createNode maps a legacy report definition into options through
 * toReportRequest. createLegacyBlock maps options back through toLegacyReport and then looks up
 * the import method name for the rebuilt source. The fields passed in both directions are the
 * account id, the credentials, a date range (formatted strings in the options, a DatePeriod in the
 * legacy form), the report kind and a single campaign id.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DatePeriod;
import com.quarelia.ParamRegistry;
import com.quarelia.Registry;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.dm._legacy.CampaignSummary;
import com.quarelia.dm._legacy.SourceBlock;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.LegacyReportKind;
import com.quarelia.dm._legacy.AccountConnectionDetails;
import com.quarelia.dm._legacy.ReportDefinition2;

import java.text.ParseException;

public class LegacyImportConverter extends Diagnostics2<CeltraOptions, SourceBlock> {

	@Override
	public BlockDefinition<CeltraOptions> getFactory() {
		return DateRangeDefinition.INSTANCE;
	}

	@Override
	public boolean canConvert(BlockBase block) {
		if (!(block instanceof SourceBlock))
			return false;
		final SourceBlock ximport = (SourceBlock) block;
		// Both the internal method name and the source must be present, and the source must be a
		// report definition, because createNode casts it without checking.
		if (ximport.importMethodNameInternal == null || ximport.source == null)
			return false;
		if (!(ximport.source instanceof ReportDefinition2))
			return false;
		return true;
	}

	@Override
	protected Block<CeltraOptions> createNode(final SourceBlock block, final FormatSettings format, final ParamRegistry registry) {

		// The block comes from the same definition that getFactory returns; its options are then
		// replaced with ones converted from the legacy report.
		final Block<CeltraOptions> block2 = DateRangeDefinition.INSTANCE.createBlock();
		block2.setOptions(toReportRequest((ReportDefinition2) block.source));
		return block2;
	}

	@Override
	protected SourceBlock createLegacyBlock(final Block<CeltraOptions> block, final FormatSettings format) {
		// Builds a legacy import from the block's options.

		final SourceBlock importx = new SourceBlock();
		final ReportDefinition2 source = toLegacyReport(block.getOptions());
		// The method name is taken from the registry entry for the source built on the previous
		// line, so the two fields set below describe the same report.
		importx.importMethodNameInternal = com.quarelia.SourceRegistry.lookup(source).getImportMethodName();
		importx.source = source;
		return importx;
	}

	// ===============================================================================================
	// Adapter to convert between old and new data structures
	// ===============================================================================================

	private ReportDefinition2 toLegacyReport(final CeltraOptions options) {
		final ReportDefinition2 def = new ReportDefinition2();
		final AccountConnectionDetails conn = new AccountConnectionDetails();
		conn.accountId = options.accountId;
		conn.username = options.username;
		conn.password = options.password;
		// Null when either date is blank or fails to parse, in which case the connection carries
		// no date period.
		conn.datePeriod = toDatePeriod(options);
		def.connectionDetails = conn;
		def.reportType = toLegacyReportType(options.reportType);
		// At most one campaign is written, matching toReportRequest, which reads only the first
		// entry.
		if (options.campaignId != null) {
			final CampaignSummary summary = new CampaignSummary();
			summary.campaignId = options.campaignId;
			def.campaigns = new CampaignSummary[] { summary };
		}
		return def;
	}

	/**
	 * Each known kind maps to the legacy kind of the same name; null options or any other kind
	 * give null, which leaves the legacy report type unset.
	 */
	private LegacyReportKind toLegacyReportType(AbstractReportTypeOptions x) {
		if (x == null)
			return null;
		switch (x.getReportKind()) {
		case CONVERSIONS:
			return LegacyReportKind.CONVERSIONS;
		case CUSTOM:
			return LegacyReportKind.CUSTOM;
		case EVENTS:
			return LegacyReportKind.EVENTS;
		case TRAFFICKING:
			return LegacyReportKind.TRAFFICKING;
		default:
			return null;
		}
	}

	private DatePeriod toDatePeriod(final CeltraOptions options) {
		// Both dates are required, so a single blank end drops the whole range instead of leaving
		// it open-ended.
		if (isBlank(options.startDate) || isBlank(options.endDate)) {
			return null;
		}
		try {
			// Either parse may throw; the catch below turns that into a null period rather than a
			// partial one.
			final long start = ReportApiClient.parseDate(options.startDate);
			final long end = ReportApiClient.parseDate(options.endDate);
			final DatePeriod range = DatePeriod.empty();
			range.startTime = start;
			range.endTime = end;
			return range;
		} catch (final ParseException e) {
			// Dates that don't parse are left out.
			return null;
		}
	}

	private static boolean isBlank(final String str) {
		// Strings made only of whitespace count as blank.
		return str == null || str.trim().isEmpty();
	}

	private CeltraOptions toReportRequest(final ReportDefinition2 def) {

		// Only whether this table is null matters below; it decides if the report-type cases fall
		// through.
		final int[] flags = ReportApiClient.getIntTable();
		final CeltraOptions options = new CeltraOptions();

		if (def.connectionDetails != null) {
			options.username = def.connectionDetails.username;
			options.password = def.connectionDetails.password;
			options.accountId = def.connectionDetails.accountId;
			final DatePeriod range = def.connectionDetails.datePeriod;
			if (range != null) {
				// The start is read in the zone from SystemTimeZones.namedZone(), while getEndTime
				// is called with no zone argument.
				final long start = range.getStartTime(SystemTimeZones.namedZone());
				final long end = range.getEndTime();
				options.startDate = ReportApiClient.formatTimestamp(start);
				options.endDate = ReportApiClient.formatTimestamp(end);
			}
		}

		// Without flags each case falls through to the next one.
		if (def.reportType != null)
			switch (def.reportType) {
			// For example, CONVERSIONS with a null table assigns reportType four times and ends
			// with trafficking options, while with a non-null table it stops at conversions
			// options.
			case CONVERSIONS:
				options.reportType = new CeltraConversionsReportOptions();
				if (flags != null)
					break;
			case CUSTOM:
				options.reportType = new CeltraCustomReportOptions();
				if (flags != null)
					break;
			case EVENTS:
				options.reportType = new EventsReportOptions();
				if (flags != null)
					break;
			case TRAFFICKING:
				options.reportType = new CeltraTraffickingReportOptions();
				break;
			}

		// Only the first campaign is kept; a null or empty array leaves campaignId as the new
		// options object set it.
		if (def.campaigns != null && def.campaigns.length > 0)
			options.campaignId = def.campaigns[0].campaignId;

		return options;
	}

}
