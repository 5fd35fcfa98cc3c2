/*
 * Builds the request of the source's report, runs it through AtlasReports on a service made from
 * the source's connection details, and wraps the returned table in a ContextBinding.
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

/** Node that runs the report of a {@link DefaultSource} into a data table, as {@link LegacyReportNode} does for a legacy report. */
public class PanelNode implements Node3 {
    @Override
    public ContextBinding load(
            FieldValue target,
            TaskNode task,
            Component root,
            FormatSettings progress
    ) throws Exception {
        // A target of another kind fails here with ClassCastException before any request is built.
        DefaultSource source = (DefaultSource) target;

        ReportRequest rr = source.report.buildRequest();
        // The same connection details both create the service and go with the run; progress is
        // passed along to it.
        DataTable table = AtlasReports.runReport(
            task,
            AtlasReports.createReportService(source.connectionDetails),
            source.connectionDetails,
            rr,
            progress
        );
        return new ContextBinding(table);
    }

    @Override
    public Node3 getFactory() {
        // The node is its own factory, so one instance both makes and runs loads.
        return this;
    }
}
