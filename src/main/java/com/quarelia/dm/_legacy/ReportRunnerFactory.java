/*
 * Loads a report by casting the stored state to ReportDefinition2, running it with that
 * definition's connection, campaigns, type, date range, metrics and dimensions, and wrapping the
 * resulting table, tagged with its source, in a binding.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class ReportRunnerFactory implements Node3 {
    @Override
    public ContextBinding load(FieldValue state, TaskNode finishable, Component component, FormatSettings options) throws Exception {
        // Any state other than ReportDefinition2 fails here with a ClassCastException.
        ReportDefinition2 state2 = (ReportDefinition2) state;
        DataTable productRows = Settings2.runReport(finishable, state2.connectionDetails, state2.campaigns, state2.reportType, state2.connectionDetails.datePeriod.getStartTime(Settings2.getTimeZone()), state2.connectionDetails.datePeriod.getEndTime(), state2.metrics, state2.dimensions, options);
        productRows.setSource(state2);
        if (finishable != null) {
            finishable.finish();
        }
        return new ContextBinding(productRows);
    }

    @Override
    public Node3 getFactory() {
        return this;
    }
}
