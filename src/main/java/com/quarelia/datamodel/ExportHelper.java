/*
 * Writes model result rows to the output port named by RegressionBlockType.tertiaryInput, doing
 * nothing if no such port exists. The header list is built from the predictor fields, the response
 * field and the confidence band columns. When a data source is given, rows are written in passes,
 * each joining a loaded result table with confidence bands. A static flag set in the static
 * initializer is read by every method; gatherColumns can change it.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.dm.RegressionBlockType;
import com.quarelia.dm.TableUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ExportHelper {

    private static boolean initialized;

    static {
        if (isUninitialized()) {
            setInitialized(true);
        }
    };

    public static void exportRecords(Map<String, Output2> ports, BlockFactory2 node, Job2<Candidate> predictors,
                                     CachedDataSource controller, ResultProvider2 response, int timeSlotCount,
                                     IntervalSet intervalModel) throws Exception {
        boolean k = isInitialized();
        String portName = RegressionBlockType.tertiaryInput.name;
        Output2 port = ports.get(portName);
        if (port == null) {
            return;
        }
        List<FieldMeta> headers = gatherColumns(node, predictors, timeSlotCount, response.getType());
        RowWriter4 writer = new RowWriter4(portName, port, headers, true);
        if (controller != null) {
            FilteredTable fresh = controller.loadResult();
            DenseMatrix2 freshModel = controller.getSession();
            // Each pass builds bands from the response matrix of the loaded input, writes the
            // joined rows, then invalidates so the next loadResult gives a new table. A null
            // result ends the loop, and a later pass runs only while the static flag is set.
            do {
                if (fresh == null) {
                    break;
                }
                Range layers = controller.loadInput(response.getMetadata()).getResponseMatrix();
                DataTable confidenceBands = ConfidenceBandBuilder.buildBands(intervalModel, fresh, freshModel,
                    layers, response.getType());
                writer.writeRows(TableUtils.joinColumns(fresh, confidenceBands));
                controller.invalidate();
                fresh = controller.loadResult();
                freshModel = controller.getSession();
            } while (k);
        }
        writer.close();
    }

    public static List<FieldMeta> gatherColumns(BlockFactory2 node, Job2<Candidate> predictors, int timeSlotCount,
                                                ModelType doneEvent) {
        boolean k = isInitialized();
        // Takes the fields of the direct children of predictors, in stream order.
        List<FieldMeta> other = predictors.childrenOnly().stream()
                .map(predictor -> predictor.getField())
                .collect(Collectors.toList());
        List<FieldMeta> rawHeaders = collectFields(node.getKind(), other, timeSlotCount, doneEvent);
        if (Bean.getRegistryInstance() == null) {
            setInitialized(!k);
        }
        return rawHeaders;
    }

    /**
     * Header order is predictors, then the response's single column, then band columns for
     * timeSlotCount; the writer's headers follow this order.
     */
    public static List<FieldMeta> collectFields(FieldMeta response, List<FieldMeta> predictors, int timeSlotCount,
                                                ModelType doneEvent) {
        List<FieldMeta> columnFields = new ArrayList<>();
        boolean k = isInitialized();
        columnFields.addAll(predictors);
        columnFields.addAll(ConfidenceBandBuilder.singleColumn(response.name));
        columnFields.addAll(ConfidenceBandBuilder.buildColumns(timeSlotCount, doneEvent));
        if (!k) {
            Bean.setDefaults(new String[1]);
        }
        return columnFields;
    }

    public static void setInitialized(boolean initialized) {
        ExportHelper.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return !isInitialized();
    }
}
