/*
 * Runs the path-to-conversion kind of DoubleClick report. configure gives a new report empty
 * path-to-conversion criteria. parseFields reads the compatible fields the API offers into lists
 * of names: conversion dimensions, per-interaction dimensions, custom floodlight variables and
 * metrics. applyOptions fills the report from the options: date range, floodlight configuration,
 * activity filters, dimensions, metrics and report properties. Optional lists that are null or
 * empty are left unset instead of being sent empty.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.CompatibleFields;
import com.google.api.services.dfareporting.model.Dimension;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.Metric;
import com.google.api.services.dfareporting.model.PathToConversionReportCompatibleFields;
import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.Report.PathToConversionCriteria;
import com.google.api.services.dfareporting.model.SortedDimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The path-to-conversion kind of DoubleClick report ({@link PathToConversionReportOptions}): the conversion paths of
 * a floodlight configuration's activities, with their conversion and per-interaction dimensions. The compatible fields
 * are listed under the names of the options' fields that take them.
 */
public class ReportOptionsConstants extends AbstractReportRunner<PathToConversionReportOptions> {

	public static final ReportOptionsConstants INSTANCE = new ReportOptionsConstants();

	/**
	 * The same object as INSTANCE, under a second name.
	 */
	public static final ReportOptionsConstants PATH_TO_CONVERSION = INSTANCE;

	private static final String[] strings = new String[1];

	private static int[] hashSeeds;

	private ReportOptionsConstants() {
	}

	public static int[] hashSeeds() {
		return hashSeeds;
	}

	@Override
	public String getReportType() {
		// The report type text is read from the first entry of strings.
		return strings[0];
	}

	@Override
	protected void configure(Report report) {
		report.setPathToConversionCriteria(new PathToConversionCriteria());
	}

	@Override
	protected Map<String, List<String>> parseFields(CompatibleFields c) {
		// Each list holds the names of the offered fields, kept in the order the API gives them.
		// The map keys are the names of the options fields that take those names.
		PathToConversionReportCompatibleFields f = c.getPathToConversionReportCompatibleFields();
		Map<String, List<String>> m = new HashMap<>();
		m.put("conversionDimensions", f.getConversionDimensions().stream().map(Dimension::getName).collect(Collectors.toList()));
		m.put("perInteractionDimensions", f.getPerInteractionDimensions().stream().map(Dimension::getName).collect(Collectors.toList()));
		m.put("customFloodlightVariables", f.getCustomFloodlightVariables().stream().map(Dimension::getName).collect(Collectors.toList()));
		m.put("metrics", f.getMetrics().stream().map(Metric::getName).collect(Collectors.toList()));
		return m;
	}

	@Override
	protected void applyOptions(Report report, PathToConversionReportOptions options) {
		// A new criteria object replaces any that configure set, so no earlier criteria values
		// carry over.
		PathToConversionCriteria criteria = new PathToConversionCriteria();
		report.setPathToConversionCriteria(criteria);
		criteria.setDateRange(ReportRequestBuilder.buildDateRange(options.dateRangeType, options.customDateRangeOptions));
		// The floodlight configuration is set only when the options name one. Its value is parsed
		// as a dimension value under the FLOODLIGHT_CONFIG_ID name.
		if (options.floodlightId != null) {
			criteria.setFloodlightConfigId(ReportRequestBuilder.parseDimensionValue(ParamNames.FLOODLIGHT_CONFIG_ID.name, options.floodlightId));
		}
		// Activity filters are set only for a non-empty list. Each activity becomes a dimension
		// value under the ACTIVITY name, in the order of the options.
		if (options.activities != null && options.activities.size() > 0) {
			List<DimensionValue> activityFilters = new ArrayList<>();
			for (String activity : options.activities) {
				activityFilters.add(ReportRequestBuilder.parseDimensionValue(ParamNames.ACTIVITY.name, activity));
			}
			criteria.setActivityFilters(activityFilters);
		}
		// sorted gives null for a missing or empty list, so these criteria fields stay unset
		// rather than holding an empty list.
		criteria.setConversionDimensions(sorted(options.conversionDimensions));
		criteria.setPerInteractionDimensions(sorted(options.perInteractionDimensions));
		criteria.setCustomFloodlightVariables(sorted(options.customFloodlightVariables));
		// Metric names are passed on as the options hold them, and only when there is at least
		// one.
		if (options.metrics != null && options.metrics.size() > 0) {
			criteria.setMetricNames(options.metrics);
		}
		// Each lookback window, interaction limit and conversion flag is copied from the options
		// as it stands, without checks.
		PathToConversionCriteria.ReportProperties properties = new PathToConversionCriteria.ReportProperties();
		properties.setClicksLookbackWindow(options.clicksLookbackWindow);
		properties.setImpressionsLookbackWindow(options.impressionsLookbackWindow);
		properties.setMaximumInteractionGap(options.maxInteractionGap);
		properties.setMaximumClickInteractions(options.maxClickInteractions);
		properties.setMaximumImpressionInteractions(options.maxImpressionInteractions);
		properties.setPivotOnInteractionPath(options.pivotOnInteractionPath);
		properties.setIncludeAttributedIPConversions(options.includeAttributedIPConversions);
		properties.setIncludeUnattributedCookieConversions(options.includeUnattributedCookieConversions);
		properties.setIncludeUnattributedIPConversions(options.includeUnattributedIPConversions);
		criteria.setReportProperties(properties);
	}

	private static List<SortedDimension> sorted(List<String> names) {
		if (names == null || names.size() == 0) {
			return null;
		}
		// Each name becomes a sorted dimension through the request builder, in the order of the
		// names.
		return names.stream().map(ReportRequestBuilder::buildSortedDimension).collect(Collectors.toList());
	}
}
