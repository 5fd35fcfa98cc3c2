package com.quarelia.datamodel;

import com.google.analytics.data.v1beta.BetaAnalyticsDataClient;
import com.google.analytics.data.v1beta.DateRange;
import com.google.analytics.data.v1beta.Dimension;
import com.google.analytics.data.v1beta.DimensionMetadata;
import com.google.analytics.data.v1beta.Metadata;
import com.google.analytics.data.v1beta.MetadataName;
import com.google.analytics.data.v1beta.Metric;
import com.google.analytics.data.v1beta.MetricMetadata;
import com.google.analytics.data.v1beta.MetricType;
import com.google.analytics.data.v1beta.Row;
import com.google.analytics.data.v1beta.RunReportRequest;
import com.google.analytics.data.v1beta.RunReportResponse;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Google Analytics Data API (GA4) as the Google Analytics blocks use it ({@link AnalyticsReportLoader},
 * {@link AnalyticsMetadataLoader}, {@link AnalyticsDimensionChoices}): the client, a property's metadata, the chosen
 * dimensions and metrics as fields, and the report's rows. (dm._legacy.AnalyticsApi is the old Core Reporting API
 * of the legacy import, another thing.)
 */
public final class AnalyticsApi {

	/** The most rows one report request asks for; the report is read in pages of this size. */
	private static final long PAGE_SIZE = 100000L;

	private static Bean[] templates;

	private AnalyticsApi() {
	}

	public static Bean[] defaultTemplates() {
		return templates;
	}

	public static void setDefaultTemplates(Bean[] value) {
		templates = value;
	}

	/** A client of the Data API, signed in with the application's default Google credentials. */
	public static BetaAnalyticsDataClient createClient(GoogleAnalyticsConnectionOptions connection) throws IOException {
		return BetaAnalyticsDataClient.create();
	}

	/** The dimensions and metrics that the property offers. */
	public static Metadata fetchMetadata(BetaAnalyticsDataClient client, String propertyID) {
		return client.getMetadata(MetadataName.of(propertyID));
	}

	/** The property's dimensions that are named, in the order of the names (names the property lacks are skipped). */
	public static List<DimensionMetadata> selectDimensions(Metadata metadata, List<String> names) {
		final List<DimensionMetadata> result = new ArrayList<DimensionMetadata>();
		if (names == null) return result;
		for (String name : names) {
			for (DimensionMetadata dimension : metadata.getDimensionsList()) {
				if (dimension.getApiName().equals(name)) {
					result.add(dimension);
					break;
				}
			}
		}
		return result;
	}

	/** The property's metrics that are named, in the order of the names (names the property lacks are skipped). */
	public static List<MetricMetadata> selectMetrics(Metadata metadata, List<String> names) {
		final List<MetricMetadata> result = new ArrayList<MetricMetadata>();
		if (names == null) return result;
		for (String name : names) {
			for (MetricMetadata metric : metadata.getMetricsList()) {
				if (metric.getApiName().equals(name)) {
					result.add(metric);
					break;
				}
			}
		}
		return result;
	}

	/** The field of a dimension: its API name, text, and its description. */
	public static FieldMeta toFieldMeta(DimensionMetadata dimension) {
		return new FieldMeta(dimension.getApiName(), DataType2.STRING, ExtendedMetaUtils.ofDescription(dimension.getDescription()));
	}

	/** The field of a metric: its API name, a whole number for an integer metric and a decimal otherwise, and its description. */
	public static FieldMeta toFieldMeta(MetricMetadata metric) {
		final DataType2 type = metric.getType() == MetricType.TYPE_INTEGER ? DataType2.LONG : DataType2.DOUBLE;
		return new FieldMeta(metric.getApiName(), type, ExtendedMetaUtils.ofDescription(metric.getDescription()));
	}

	/** A value of the report as the field's type (null for an empty value). */
	public static Object convertValue(FieldMeta field, String value) {
		if (value == null || value.isEmpty()) return null;
		if (field.dataType == DataType2.LONG) return Long.valueOf(value);
		if (field.dataType == DataType2.DOUBLE) return Double.valueOf(value);
		return value;
	}

	/** The rows of the property's report of the dimensions and metrics over the date range, read page by page. */
	public static List<Row> runReport(BetaAnalyticsDataClient client, String propertyID, List<DimensionMetadata> dimensions,
			List<MetricMetadata> metrics, DateRangeOptions dateRange) {
		final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		final RunReportRequest.Builder request = RunReportRequest.newBuilder()
				.setProperty("properties/" + propertyID)
				.addDateRanges(DateRange.newBuilder()
						.setStartDate(day.format(new Date(DateRangeHelper.getStartMillis(dateRange))))
						.setEndDate(day.format(new Date(DateRangeHelper.getEndMillis(dateRange)))));
		for (DimensionMetadata dimension : dimensions) request.addDimensions(Dimension.newBuilder().setName(dimension.getApiName()));
		for (MetricMetadata metric : metrics) request.addMetrics(Metric.newBuilder().setName(metric.getApiName()));

		final List<Row> rows = new ArrayList<Row>();
		while (true) {
			final RunReportResponse response = client.runReport(request.setOffset(rows.size()).setLimit(PAGE_SIZE).build());
			rows.addAll(response.getRowsList());
			if (response.getRowsCount() == 0 || rows.size() >= response.getRowCount()) return rows;
		}
	}
}
