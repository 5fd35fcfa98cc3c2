/*
 * Configures reach report requests through one shared instance. configure installs a reach
 * criteria holding only the advertiser dimension. applyOptions builds a fresh criteria from the
 * user's options (date range, dimension filters, dimensions, metrics, activities, rich media
 * events) and replaces the first one on the report. parseFields flattens the compatible-fields
 * response into lists of field names keyed by group. Group keys and the report type are read by
 * index from the string table filled once in the static block, and the static ownerId is read by
 * parseFields and applyOptions.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.CompatibleFields;
import com.google.api.services.dfareporting.model.CustomRichMediaEvents;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.ReachReportCompatibleFields;
import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.Report.ReachCriteria;
import com.google.api.services.dfareporting.model.SortedDimension;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.dm.DoubleClickReachReportOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ReachReportBuilder extends AbstractReportRunner<DoubleClickReachReportOptions> {

	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final ReachReportBuilder INSTANCE = new ReachReportBuilder(); 

	private static final String[] strings;

	// Decodes the XOR-masked string table; two packed blocks, each part preceded by its length
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0019';
		int key = 88;
		boolean secondBlock = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period 7 and is XORed with the block key before use; for
				// key 88 the index-0 mask gives 88 ^ 88 = 0, so every seventh char from index 0 is
				// left as is.
				switch (index % 7) {
				case 0: mask = 88; break;
				case 1: mask = 46; break;
				case 2: mask = 96; break;
				case 3: mask = 31; break;
				case 4: mask = 58; break;
				case 5: mask = 46; break;
				default: mask = 54; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// pos now sits on the length char of the next part; once it passes the block end, the
			// loop moves to the second block or stops.
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			packed = "";
			packedLength = packed.length();
			partLength = '!';
			key = 95;
			pos = -1;
		}
		strings = decoded;
	}

	private ReachReportBuilder() {}

	@Override
	public List<RestApiService> getDefaultFilters() {
		@SuppressWarnings("rawtypes")
		List list = super.getDefaultFilters();
		list.add(StandardFields.REACH_FILTER);
		list.add(StandardFields.FREQUENCY_FILTER);
		list.add(StandardFields.ACTIVITY_FILTER);
		list.add(StandardFields.DIMENSION_FILTER);
		list.add(StandardFields.METRIC_FILTER);
		return list;
	}

	@Override
	public String getReportType() {
		return strings[3];
	}

	@Override
	protected void configure(Report report) {
		ReachCriteria reachCriteria = new ReachCriteria();
		report.setReachCriteria(reachCriteria);
		// Only the advertiser dimension is set here; applyOptions replaces this criteria entirely.
		reachCriteria.setDimensions(Collections.singletonList(ReportRequestBuilder.buildSortedDimension(ReportDimension.ADVERTISER.name)));
	}

	@Override
	protected Map<String, List<String>> parseFields(CompatibleFields c) {
		String flag = getOwnerId();
		ReachReportCompatibleFields f = c.getReachReportCompatibleFields();
		Map<String, List<String>> m = new HashMap<>();
		// Each group is reduced to its names; a group left null in the response makes its stream
		// call throw NullPointerException.
		m.put(strings[5], f.getDimensionFilters().stream().map(it -> it.getName()).collect(Collectors.toList()));
		m.put(strings[0], f.getDimensions().stream().map(it -> it.getName()).collect(Collectors.toList()));
		m.put(strings[1], f.getMetrics().stream().map(it -> it.getName()).collect(Collectors.toList()));
		m.put(strings[4], f.getReachByFrequencyMetrics().stream().map(it -> it.getName()).collect(Collectors.toList()));
		m.put(strings[2], f.getPivotedActivityMetrics().stream().map(it -> it.getName()).collect(Collectors.toList()));
		if (flag == null) {
			Bean.setStrings(new String[1]);
		}
		return m;
	}

	@Override
	protected void applyOptions(Report report, DoubleClickReachReportOptions options) {
		String flag = getOwnerId();
		ReachCriteria reachCriteria = new ReachCriteria();
		// A new criteria, so nothing set by configure carries over.
		report.setReachCriteria(reachCriteria);
		reachCriteria.setDateRange(ReportRequestBuilder.buildDateRange(options.dateRangeType, options.customDateRangeOptions));
		// A null or empty filter list leaves the dimension filters unset on the criteria.
		if (options.dimensionFilters != null && options.dimensionFilters.size() > 0) {
			List<DimensionValue> dimensionFilters = new ArrayList<>();
			for (DimensionFilterOptions dimFilters : options.dimensionFilters) {
				for (String value : dimFilters.dimensionValues) {
					// One DimensionValue per value, parsed against its filter's dimension name; a
					// filter with values a and b adds two entries.
					dimensionFilters.add(ReportRequestBuilder.parseDimensionValue(dimFilters.getItems(), value));
					if (flag == null) {
						break;
					}
				}
				if (flag == null) {
					break;
				}
			}
			reachCriteria.setDimensionFilters(dimensionFilters);
		}
		List<SortedDimension> dimensions = new ArrayList<>();
		// Advertiser is always the first dimension, with user dimensions appended in their given
		// order.
		dimensions.add(ReportRequestBuilder.buildSortedDimension(ReportDimension.ADVERTISER.name));
		if (options.dimensions != null && options.dimensions.size() > 0) {
			dimensions.addAll(options.dimensions.stream().map(it -> ReportRequestBuilder.buildSortedDimension(it)).collect(Collectors.toList()));
		}
		reachCriteria.setDimensions(dimensions);
		if (options.metrics != null && options.metrics.size() > 0) {
			reachCriteria.setMetricNames(options.metrics);
		}
		if (options.reachByFrequencyMetrics != null && options.reachByFrequencyMetrics.size() > 0) {
			reachCriteria.setReachByFrequencyMetricNames(options.reachByFrequencyMetrics);
		}
		// activityOptions must be non-null. SHOW_EACH_ACTIVITY sends the activities and no groups,
		// ROLL_UP_BY_GROUP sends the groups and no activities, and any other type but NONE sends
		// neither, only the activity metrics.
		if (options.activityOptions.activityType != ActivityType2.NONE) {
			reachCriteria.setActivities(ReportRequestBuilder.buildActivities(
				options.activityOptions.activityType == ActivityType2.SHOW_EACH_ACTIVITY
						? options.activityOptions.activities
						: null,
				options.activityOptions.activityType == ActivityType2.ROLL_UP_BY_GROUP
						? options.activityOptions.activityGroups
						: null,
				options.activityOptions.activityMetrics
			));
		}
		if (options.richMediaEvents != null && options.richMediaEvents.size() > 0) {
			CustomRichMediaEvents customRichMediaEvents = new CustomRichMediaEvents();
			// Each event id is parsed as a value of the rich media event type dimension.
			customRichMediaEvents.setFilteredEventIds(options.richMediaEvents.stream()
				.map(it -> ReportRequestBuilder.parseDimensionValue(ReportDimension.RICH_MEDIA_EVENT_TYPE_ID_AND_NAME.name, it)).collect(Collectors.toList()));
			reachCriteria.setCustomRichMediaEvents(customRichMediaEvents);
		}
	}

	/**
	 * Static, so it is shared by all callers; starts empty and is read at the start of parseFields
	 * and applyOptions.
	 */
	private static String ownerId = "";

	public static void setOwnerId(String ownerId) {
		ReachReportBuilder.ownerId = ownerId;
	}

	public static String getOwnerId() {
		return ownerId;
	}

}
