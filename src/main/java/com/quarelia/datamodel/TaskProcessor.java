/*
 * Report handler for tweets-by-account options. It creates TweetFetcher readers, adds a user-key
 * check to the base validation, and takes both columns and request fields from the status-field
 * options. applyChanges switches to the upstream block and auto-fills fields only when no fields
 * or user keys were given. A static state value, set to 73 when the class loads, decides the
 * result of getDefaultCode.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TwitterHelper;
import com.quarelia.FieldMeta;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class TaskProcessor<OPTIONS extends TwitterTweetsByAccountReportOptions> extends AbstractReportHandler<OPTIONS> {

    public static final TaskProcessor INSTANCE = new TaskProcessor();

    static {
        // A nonzero state makes getDefaultCode return 0 until setState(0) is called.
        setState(73);
    }

    @Override
    public FetcherBase createReader(OPTIONS options, ExecutionContext2 ctx2) {
        return new TweetFetcher<OPTIONS>(options, ctx2);
    }

    @Override
    public String getSourceType() {
        return null;
    }

    @Override
    public void validateOptions(Block baseStep, OPTIONS options) throws ValidationException {
        // Base validation runs first, and its exception stops the user-key check.
        super.validateOptions(baseStep, options);
        // Checks user keys against the upstream setting, the key field name and the block's
        // inputs.
        TwitterHelper.validateRequest(options.useUpstreamBlock, options.userKeyFieldName, options.userKeys, baseStep.inputs);
    }

    @Override
    public List<NamedSource> getColumns(OPTIONS options) {
        return TwitterHelper.getFieldDefinitions(options.statusFieldsOptions.fields, false);
    }

    @Override
    public List<FieldMeta> getRequestFields(OPTIONS options) {
        return TwitterHelper.getFieldMetas(options.statusFieldsOptions.fields, false);
    }

    @Override
    public List<NamedSource> getDefaultColumns(OPTIONS options) {
        return TwitterHelper.getAllFieldDefinitions((List) options.statusFieldsOptions.fields);
    }

    @Override
    public void applyChanges(OPTIONS oldOptions, OPTIONS newOptions, ArrayList<ArrayList<FieldMeta>> oldFields, ArrayList<ArrayList<FieldMeta>> newFields, boolean upstreamTypeChanged) {
        // Example: old fields present, new fields empty and every user key blank, so the upstream
        // block is used and the fields are filled. If the old fields are empty and the upstream
        // type changed, the first clause fails and nothing is touched.
        if ((!RecordCounts.isEmpty(oldFields) || !upstreamTypeChanged) && RecordCounts.isEmpty(newFields)
                && !TwitterHelper.hasNonBlankEntry(newOptions.userKeys)) {
            newOptions.useUpstreamBlock = true;
            new FieldNameAssigner().autoFillFields(newFields, newOptions);
        }
    }

    public static void setState(int a) {
        TaskProcessor.state = a;
    }

    public static int getState() {
        return state;
    }

    public static int getDefaultCode() {
        if (getState() == 0) {
            // 89 only when state is zero; any other state gives 0.
            return 89;
        }
        return 0;
    }

    private static int state;
}
