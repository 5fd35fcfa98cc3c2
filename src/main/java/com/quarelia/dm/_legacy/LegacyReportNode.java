/*
 * Node3 implementation that turns a legacy report document into a data table. It builds the
 * report's request, runs it through AtlasReports with a service created from the document's
 * connection details, and wraps the resulting table in a ContextBinding.
 */
package com.quarelia.dm._legacy;

import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.ReportRequest;
import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/** Node that runs a legacy report into a data table. */
public class LegacyReportNode implements Node3 {
    @Override
    public ContextBinding load(
            FieldValue target,
            TaskNode task,
            Component root,
            FormatSettings progress
    ) throws Exception {
        // The target must be a LegacyReportDocument; any other FieldValue type throws
        // ClassCastException.
        LegacyReportDocument report = (LegacyReportDocument) target;
        
        ReportRequest rr = report.report.buildRequest();
        DataTable table = AtlasReports.runReport(
            task,
            AtlasReports.createReportService(report.connectionDetails),
            report.connectionDetails,
            rr,
            progress
        );
        return new ContextBinding(table);
    }

    @Override
    public Node3 getFactory() {
        // The node serves as its own factory.
        return this;
    }
}
