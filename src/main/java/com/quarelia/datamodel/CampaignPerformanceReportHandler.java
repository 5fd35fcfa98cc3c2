/*
 * Runs a dynamic performance report for a set of campaigns and streams the rows into an output
 * sink. execute decides the campaign IDs: either an explicit list, or every campaign of the chosen
 * advertisers or else of the agency. It then turns the options into a DynamicPerformanceReport,
 * lets AnalyticsReportDownloader fill a MapTableResult, and writes that table out. copyRequest
 * moves legacy request settings into the options before execution. One shared instance is created
 * in the static initialiser, after the separator that is passed to each table has been built.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.eyeblaster.api.V1.DataContracts.DynamicPerformanceReport;
import com.eyeblaster.api.V1.DataContracts.ReportBase;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import com.quarelia.dm._legacy.GroupByLevel;
import com.quarelia.dm._legacy.Metric2;
import com.quarelia.dm._legacy.ReportDates;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

public class CampaignPerformanceReportHandler extends
		ReportSourceBase<SizmekDynamicReportOptions> {

	/**
	 * Shared singleton; the private constructor makes this the only instance, and it is assigned
	 * at the end of the static block.
	 */
	public static final CampaignPerformanceReportHandler INSTANCE;

	private static final String internedSeparator;

	private CampaignPerformanceReportHandler() {
	}

	@Override
	public void initOptions(final SizmekDynamicReportOptions options)
			throws AppException {
		super.initOptions(options);
	}

	@Override
	public DataTable fetchRows(final SizmekDynamicReportOptions options)
			throws Exception {
		// not used, as execute() is overridden
		return null;
	}

	@Override
	public void execute(final String sessionKey,
			final SizmekDynamicReportOptions options, final Output2 sink,
			final FormatSettings rs, final TaskNode taskNode)
			throws Exception {

		// Campaigns to report on
        final int[] campaignIDs;
        // An explicit campaign list wins; otherwise the campaigns are looked up from the
        // advertiser filter or, failing that, from the agency.
        if (options.filterCampaigns) {

            campaignIDs = AnalyticsReportDownloader.parseIntList(options.campaignIds);

        } else {

			// Passing null here makes resolveCampaignIds fall back to every campaign of the
			// agency.
			List<String> possibleAdvIDs =
					options.filterAdvertisers ? options.advertiserIds : null;
			campaignIDs = resolveCampaignIds( sessionKey, options.agencyId, possibleAdvIDs );
		}

		// Date range
		final long startDate = DateRangeHelper.getStartMillis(options.dateRangeOptions);
		final long endDate = DateRangeHelper.getEndMillis(options.dateRangeOptions);

		// Both dates come from the same range options as millisecond timestamps, which buildReport
		// turns into report dates.
		final ReportBase report = buildReport(
				campaignIDs,
				options.conversionTagIds,
				startDate, endDate,
				options.metrics,
				options.groupByLevels,
				options.resolution
		);

		// Stage the results in a MapTableResult
		boolean forceConvert = true;
		// exportReport fills the table, and only after that is the table written to the sink, so
		// the write must stay after the download.
		MapTableResult table = new MapTableResult(forceConvert, rs,
		        internedSeparator);

		// Download report and save into table
		AnalyticsReportDownloader.exportReport(sessionKey, report, table, taskNode);

		// Now write the table to the sink
		table.writeTo(sink);
	}

	/** @return The IDs of the campaigns of the given advertisers, or else of the given agency */
	private int[] resolveCampaignIds(String sessionKey, String agencyId, List<String> possibleAdvIDs) throws RemoteException, ServiceException {
		List<CampaignInfo> possibleCampaigns;
		if( possibleAdvIDs != null ) {
			int[] advIDs = AnalyticsReportDownloader.parseIntList(possibleAdvIDs);
			possibleCampaigns = ViewComponent.getCampaignsForAdvertisers(sessionKey, advIDs, true);
		}
		else {
			// agencyId must be a decimal integer string here; otherwise parseInt throws
			// NumberFormatException, which is not caught in this method.
			int intID = Integer.parseInt(agencyId);
			possibleCampaigns = ViewComponent.getCampaignsForAgency(sessionKey, intID, true);
		}

		// Array of campaigns to report on
		int[] campaignIDs = new int[ possibleCampaigns.size() ];
		for( int i=0; i < possibleCampaigns.size(); i++ ) {
			campaignIDs[ i ] = possibleCampaigns.get( i ).getID();
		}

		return campaignIDs;
	}

	private ReportBase buildReport(
			final int[] campaignIDs,
			final List<String> conversionTagIds,
			final long startDate, final long endDate,
			final List<Metric2> metrics,
			final List<GroupByLevel> groupByLevels,
			final ReportResolution resolution)
	{
		final DynamicPerformanceReport report = new DynamicPerformanceReport();

		// Campaign IDs to report on
        final StringBuilder campaignsBuf = new StringBuilder( );
        // Each ID after the first is preceded by the literal appended in the if branch; for IDs 7
        // and 9 the buffer holds 7, then that literal, then 9.
        for( int i=0; i < campaignIDs.length; i++ ) {
            if( i != 0 )
                campaignsBuf.append( "" );
            campaignsBuf.append( campaignIDs[ i ] );
        }
        report.setCampaignID( campaignsBuf.toString() );

		// Conversion tags to report on
		if( conversionTagIds != null && conversionTagIds.size() > 0 ) {
			final StringBuilder buf = new StringBuilder( );
			for( int i=0; i < conversionTagIds.size(); i++ ) {
				if( i != 0 )
					buf.append( "" );
				buf.append( conversionTagIds.get( i ) );
			}
			report.setConversionTagsIDsFilters( buf.toString() );
		}

		// Start+end dates
		report.setReportStartDate(
				ReportDates
						.fromMillis(startDate));
		report.setReporEndtDate(
				ReportDates
						.fromMillis(endDate));

		report.setCustomizationParameter( 26 );

		// Metrics
		if( metrics != null && metrics.size() > 0 ) {
			// Metrics and grouping levels are joined by internalName, in list order, into custom
			// filters 1 and 2. Resolution goes into filter 3 and must not be null, because its
			// sizmekId is read unconditionally.
			final StringBuilder buf = new StringBuilder( );
			for( int i=0; i < metrics.size(); i++ ) {
				if( i != 0 )
					buf.append( "" );
				buf.append( metrics.get( i ).internalName );
			}
			report.setCustomFilter1( buf.toString() );
		}

		// Grouping levels
		if( groupByLevels != null && groupByLevels.size() > 0 ) {
			final StringBuilder buf = new StringBuilder( );
			for( int i=0; i < groupByLevels.size(); i++ ) {
				if( i != 0 )
					buf.append( "" );
				buf.append( groupByLevels.get( i ).internalName );
			}
			report.setCustomFilter2( buf.toString() );
		}

		// Resolution
		report.setCustomFilter3( String.valueOf( resolution.sizmekId) );

		return report;
	}

	@Override
	public void copyRequest( final com.quarelia.dm._legacy.ReportSettings2 r,
			final SizmekDynamicReportOptions o ) {
		super.copyRequest( r, o );

		// Tag IDs are appended to the options' existing list, so o.conversionTagIds must already
		// be non-null, and any IDs already in it stay.
		if( r.conversionTags != null ) {
			o.filterConversionTags = true;
			for( com.quarelia.dm._legacy.ConversionTag tag :
				r.conversionTags ) {
				o.conversionTagIds.add( String.valueOf( tag.id ) );
			}
		}
		else {
			o.filterConversionTags = false;
		}

        // Legacy metrics are resolved again by internal name through Metric2.fromNames. Its
        // checked AppException is rethrown unchecked because this override declares no exceptions.
        // A null array leaves o.metrics untouched here.
        if( r.metrics != null ) {
            final List<String> metricNames = new ArrayList<>( r.metrics.length );
            for( final com.quarelia.dm._legacy.Metric2 m : r.metrics )
                metricNames.add( m.internalName );
            try {
                o.metrics = new ArrayList<>( Metric2.fromNames(metricNames) );
            } catch( final AppException ex ) {
                throw new RuntimeException( ex );
            }
        }

        // Grouping levels get the same by-name resolution, through GroupByLevel.fromNames.
        if( r.groupByLevels != null ) {
            final List<String> groupNames = new ArrayList<>( r.groupByLevels.length );
            for( final com.quarelia.dm._legacy.GroupByLevel g : r.groupByLevels )
                groupNames.add( g.internalName );
            try {
                o.groupByLevels = new ArrayList<>( GroupByLevel.fromNames(groupNames) );
            } catch( final AppException ex ) {
                throw new RuntimeException( ex );
            }
        }
    }
    static {
        // Builds the separator by transforming each character of the literal with a repeating
        // seven-entry key and then interning the result; the length guard keeps the do-while loop
        // from indexing an empty array.
        final char[] ca = "".toCharArray();
        // each character is XORed with 78 and a key cycling over seven values
        int j = 0;
        if (ca.length > 0) do {
            final int key = switch (j % 7) {
                case 0 -> 104;
                case 1 -> 1;
                case 2 -> 64;
                case 3 -> 90;
                case 4 -> 55;
                case 5 -> 79;
                default -> 81;
            };
            ca[j] = (char) (ca[j] ^ (78 ^ key));
            j++;
        } while (j < ca.length);
        internedSeparator = new String(ca)
                .intern();
        // Created last, so the instance exists only once the separator field has been assigned.
        INSTANCE = new CampaignPerformanceReportHandler();
    }
}
