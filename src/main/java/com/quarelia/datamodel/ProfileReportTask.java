package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.util.Map;

public class ProfileReportTask extends AbstractQueryRunner<DoubleClickOptions> {

    public ProfileReportTask(ExecutionContext2<DoubleClickOptions> context) {
        super(context);
    }

    @Override
    protected DisplayValue runInternal(Map<String, Output2> outputs, Grid limit, TaskNode node) throws Exception {

        // oAuth - get the connection to use
        String connectionId = sourceContext.getOptions2().oauthOptions.oauthConnectionIds.get(0);
        DfaReportingClient client = new DfaReportingClient(sourceContext.getOAuthConfigLookup(), connectionId);

        // profileId is parsed from the options
        long profileId = Long.parseLong(sourceContext.getOptions2().profile);

        final DoubleClickOptions doubleClickOptions = sourceContext.getOptions2();
        final ReportOptionsBase reportOptions = doubleClickOptions.reportOptions;
        final FormatSettings formatSettings = sourceContext.getClock();
        Output2 output = outputs.get(sourceContext.getItemSource().keyFor(doubleClickOptions));

        // Dig through to the sub-class that will do this report
        final ReportOptionsKind reportTypeInstance = reportOptions.getReportType();
        // Process the data to a single output
        reportTypeInstance.run(client, profileId, reportOptions, formatSettings, node, output);

        return null;
    }
}
