/*
 * Builds Floodlight report requests through one shared builder. It adds the Floodlight fields to
 * the inherited default filters, and configure attaches empty Floodlight criteria. parseFields
 * turns the compatible fields into a map from field type to field names, and applyOptions fills a
 * new criteria object from the options. The static block sets the string table and then INSTANCE,
 * and applyOptions reads and may rewrite the static enabled flag, so every call shares that flag.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.CompatibleFields;
import com.google.api.services.dfareporting.model.Dimension;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.FloodlightReportCompatibleFields;
import com.google.api.services.dfareporting.model.Metric;
import com.google.api.services.dfareporting.model.Report;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ValidationException;
import com.quarelia.dm.FloodlightReportOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Used to construct new Floodlight Reports, configured using a {@link FloodlightReportOptions} instance.
 */
public class FloodlightReportBuilder extends AbstractReportRunner<FloodlightReportOptions> {

	/**
	 * Created at the end of the static block, after strings is assigned, because getReportType and
	 * parseFields read that table.
	 */
	public static final FloodlightReportBuilder INSTANCE;
	/**
	 * Read by index: entries 0, 1 and 3 key the map built in parseFields, and entry 2 is the
	 * report type.
	 */
	private static final String[] strings;

	private FloodlightReportBuilder() {
	}

	@Override
	public List<RestApiService> getDefaultFilters() {
		// The parent's list is added to directly, so it must be mutable; the result is the
		// parent's entries followed by the three Floodlight fields.
		List<RestApiService> defaults = super.getDefaultFilters();
		defaults.add(StandardFields.FLOODLIGHT_ID);
		defaults.add(StandardFields.FLOODLIGHT_DIMENSION_FILTERS);
		defaults.add(StandardFields.FLOODLIGHT_METRICS);
		return defaults;
	}

	/**
	 * The type of the report.
	 */
	@Override
	public String getReportType() {
		return strings[2];
	}

	@Override
	public void check(FloodlightReportOptions option) throws ValidationException {
		/* Nothing to check for the Floodlight input options. */
	}

	/** Configures the Report by specifying the FloodlightCriteria. */
	@Override
	protected void configure(Report report) {
		// applyOptions later sets a new criteria object in place of this one rather than filling
		// it.
		report.setFloodlightCriteria(new Report.FloodlightCriteria());
	}

	/**
	 * Collates the Floodlight report field availability
	 * into a single flat map of field type to list of fields.
	 */
	@Override
	protected Map<String, List<String>> parseFields(CompatibleFields compatibleFields) {
		// All three lists are streamed without null checks, so the compatible fields must carry
		// dimension filters, dimensions and metrics. Names keep their source order: dimensions a
		// and b give [a, b] under the key in entry 0.
		FloodlightReportCompatibleFields dcmCompatibleFields = compatibleFields.getFloodlightReportCompatibleFields();

		Map<String, List<String>> fields = new HashMap<>();

		fields.put(strings[1], dcmCompatibleFields.getDimensionFilters().stream()
			.map(Dimension::getName).collect(Collectors.toList()));
		fields.put(strings[0], dcmCompatibleFields.getDimensions().stream()
			.map(Dimension::getName).collect(Collectors.toList()));
		fields.put(strings[3], dcmCompatibleFields.getMetrics().stream()
			.map(Metric::getName).collect(Collectors.toList()));

		return fields;
	}

	/** Configures the Report based on the provided input options. */
	@Override
	protected void applyOptions(Report report, FloodlightReportOptions input) {
		// Read once here, so a change to the flag at the end of this method only affects later
		// calls.
		boolean show = isEnabled();

		Report.FloodlightCriteria criteria = new Report.FloodlightCriteria();
		report.setFloodlightCriteria(criteria);

		criteria.setDateRange(ReportRequestBuilder.buildDateRange(input.dateRangeType, input.customDateRangeOptions));

		// Without a Floodlight id, the config id is left unset.
		if (input.floodlightId != null) {
			criteria.setFloodlightConfigId(ReportRequestBuilder.parseDimensionValue(ParamNames.FLOODLIGHT_CONFIG_ID.name, input.floodlightId));
		}

		Report.FloodlightCriteria.ReportProperties properties = new Report.FloodlightCriteria.ReportProperties();
		properties.setIncludeAttributedIPConversions(input.includeAttributedIPConversions);
		properties.setIncludeUnattributedCookieConversions(input.includeUnattributedCookieConversions);
		properties.setIncludeUnattributedIPConversions(input.includeUnattributedIPConversions);
		criteria.setReportProperties(properties);

		// Each filter adds one parsed value per entry in its dimensionValues, in order, with the
		// filter's getItems() as the first argument. Two filters with two values each give four
		// entries.
		if (input.dimensionFilters != null && input.dimensionFilters.size() > 0) {
			List<DimensionValue> parsed = new ArrayList<>();
			cad:
			for (DimensionFilterOptions optionList : input.dimensionFilters) {
				for (String item : optionList.dimensionValues) {
					DimensionValue dimensionValue = ReportRequestBuilder.parseDimensionValue(optionList.getItems(), item);
					parsed.add(dimensionValue);
					// When the flag read at the start is set, both loops stop after the first
					// parsed value.
					if (show) {
						break cad;
					}
				}
				if (show) {
					break;
				}
			}
			criteria.setDimensionFilters(parsed);
		}

		// A null or empty list leaves dimensions or metrics unset instead of sending an empty
		// list.
		if (input.dimensions != null && input.dimensions.size() > 0) {
			criteria.setDimensions(input.dimensions
				.stream()
				.map(ReportRequestBuilder::buildSortedDimension)
				.collect(Collectors.toList()));
		}

		if (input.metrics != null && input.metrics.size() > 0) {
			criteria.setMetricNames(input.metrics);
		}
		if (Bean.getStateFlags() == null)
			setEnabled(!show);
	}

	public static void setEnabled(boolean enabled) {
		FloodlightReportBuilder.enabled = enabled;
	}

	public static boolean isEnabled()  {
		return enabled;
	}

	public static boolean isDisabled()  {
		return !isEnabled();
	}

	/**
	 * Static, so it is shared by INSTANCE and by every caller of the static accessors.
	 */
	private static boolean enabled;

	// decodes the string table, then creates the shared instance
	static {
		String[] values = new String[4];
		int count = 0;
		setEnabled(false);
		String data = "";
		int length = data.length();
		char chunk = '\u001e';
		int offset = -1;
		int key = 48;
		boolean second = false;
		if (data.length() > 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunk).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 103;
						break;
					case 1:
						mask = 113;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 81;
						break;
					case 4:
						mask = 72;
						break;
					case 5:
						mask = 32;
						break;
					default:
						mask = 7;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			values[count++] = new String(chars).intern();
			if ((offset += chunk) < length) {
				chunk = data.charAt(offset);
				continue;
			}
			if (second) {
				break;
			}
			data = "";
			length = data.length();
			chunk = '\n';
			offset = -1;
			key = 81;
			second = true;
		}
		strings = values;
		// Created last, so the string table is ready before any method can run.
		INSTANCE = new FloodlightReportBuilder();
	}
}
