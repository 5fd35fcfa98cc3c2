package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.Map;

public class OauthReportTask extends AbstractQueryRunner<RedditOptions> {

    public OauthReportTask(ExecutionContext2<RedditOptions> context) {
        super(context);
    }

    @Override
    protected DisplayValue runInternal(Map<String, Output2> outputs, Grid limit, TaskNode node) throws Exception {

        RedditOptions options = sourceContext.getOptions2();

        // oAuth - get the handle to the auth
        OauthHandle handle = OauthHelper.instance.getHandle(sourceContext.getOAuthConfigLookup(), options.oauthOptions.oauthConnectionIds.get(0));

        // Prepare the output
        Output2 output = outputs.get(sourceContext.getItemSource().keyFor(options));

        // Create the stage for the selected report type and run it
        AbstractStage stage = options.reportOptions.createReport().createFetcher(options.reportOptions, sourceContext);
        stage.execute(sourceContext, handle, options.reportOptions, output, node);

        return null;
    }
}
