/*
 * Runs one Google Analytics report for a property and streams it into the output selected by the
 * query options. The property's metadata is fetched first and used to resolve the requested
 * dimensions and metrics into field descriptions, which are written as the header. Each report row
 * is then converted cell by cell in that same order and written. The output is closed and the
 * client shut down whether or not the run succeeds.
 */
package com.quarelia.datamodel;

import com.google.analytics.data.v1beta.BetaAnalyticsDataClient;
import com.google.analytics.data.v1beta.DimensionMetadata;
import com.google.analytics.data.v1beta.DimensionValue;
import com.google.analytics.data.v1beta.Metadata;
import com.google.analytics.data.v1beta.MetricMetadata;
import com.google.analytics.data.v1beta.MetricValue;
import com.google.analytics.data.v1beta.Row;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsReportLoader extends AbstractQueryRunner<GoogleAnalyticsOptions2> {

    public AnalyticsReportLoader(ExecutionContext2<GoogleAnalyticsOptions2> context) {
        super(context);
    }

    @Override
    protected DisplayValue runInternal(
            Map<String, Output2> outputs,
            Grid limits,
            TaskNode taskNode
            ) throws Exception {

        Bean[] beanStash = AnalyticsApi.defaultTemplates();

        GoogleAnalyticsOptions2 queryOptions = sourceContext.getOptions2();

        // The caller's map is expected to hold an output under this key, since writeHeader,
        // writeRow and close are called on it directly.
        String key = GoogleAnalyticsType.INSTANCE.keyFor(queryOptions);
        Output2 output = outputs.get(key);

        // Declared outside the try so the finally block can reach it; it stays null if
        // createClient throws, which the null check there allows for.
        BetaAnalyticsDataClient client = null;
        try {
            client = AnalyticsApi.createClient(queryOptions.connectionOptions);

            // Establish schema

            List<FieldMeta> fields = new ArrayList<>();

            // The metadata is fetched once and then used to resolve both the dimensions and the
            // metrics.
            Metadata propertyMetadata = AnalyticsApi.fetchMetadata(client, queryOptions.connectionOptions.propertyID);

            // get and store dimensions and metrics separately
            List<DimensionMetadata> dimensionMetadata = AnalyticsApi.selectDimensions(propertyMetadata, queryOptions.dimensions);
            // Dimensions and metrics are also kept in separate lists because a report row holds
            // their values in separate arrays; fields holds both joined, dimensions first, in the
            // same order as the header.
            List<FieldMeta> dimensions = new ArrayList<>();
            for (DimensionMetadata dim : dimensionMetadata) {
                FieldMeta f = AnalyticsApi.toFieldMeta(dim);
                fields.add(f);
                dimensions.add(f);
            }
            List<MetricMetadata> metricMetadata = AnalyticsApi.selectMetrics(propertyMetadata, queryOptions.metrics);
            List<FieldMeta> metrics = new ArrayList<>();
            for (MetricMetadata m : metricMetadata) {
                FieldMeta f = AnalyticsApi.toFieldMeta(m);
                fields.add(f);
                metrics.add(f);
            }

            // Emit schema
            output.writeHeader(fields);

            // Report from Google
            Errors.resetContext();

            // Stream the response
            for (Row row : AnalyticsApi.runReport(
                    client, queryOptions.connectionOptions.propertyID,
                    dimensionMetadata, metricMetadata, queryOptions.dateRangeOptions)) {
                // Repeated for every row, not only once before the stream starts.
                Errors.resetContext();

                List<Object> cells = new ArrayList<>();

                // Cells follow header order: with two dimensions and one metric, the values d0, d1
                // and m0 become the cells [d0, d1, m0], each raw string converted by its field
                // description.
                for (int i = 0; i < dimensions.size(); i++) {
                    DimensionValue value = row.getDimensionValues(i);
                    cells.add(AnalyticsApi.convertValue(dimensions.get(i), value.getValue()));
                }
                for (int i = 0; i < metrics.size(); i++) {
                    MetricValue value = row.getMetricValues(i);
                    cells.add(AnalyticsApi.convertValue(metrics.get(i), value.getValue()));
                }

                output.writeRow(cells);
            }

        } finally {
            // Runs whether header writing, row streaming or client creation fails, so close is
            // called on the output in every case.
            output.close();
            if (client != null) {
                client.shutdownNow();
            }
        }

        // Results reach the caller through the output, not through the return value.
        return null;
    }

}
